/*
 * Records 16-bit mono PCM at 44100 Hz into a temporary file, then turns it into a WAV file at the
 * AudioBean's path. record() runs a capture loop on a single-thread executor until the
 * synchronized paused flag is set. Later record() calls append to the same temp file, and
 * recordByteNum keeps growing across them. stop() and mStop() pause first, then queue the
 * conversion on that same executor, so it runs only after the capture loop has exited. An optional
 * main-thread CountDownTimer caps total recording time at ten minutes across pauses and calls
 * stop() when it runs out.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.audio.action.WavActionCallback;
import midavel.android.amstory.audio.action.WavTimeUpCallback;
import midavel.android.amstory.audio.bean.AudioBean;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lombok.NonNull;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WavRecord
 * desc: 用来录制录音
 */
public class WavRecord {

    /**
     * 600000 ms, the total recording time allowed when needTimeUpCheck is set.
     */
    private static final int TIME_UP_IN_MS = 10 * 60 * 1000;
    private FileOutputStream fileOutputStream;

    public WavRecord(@NonNull AudioBean audioBean, boolean needTimeUpCheck) throws IOException {
        Log.i(TAG, "WavRecord() called with: audioBean = [" + audioBean + "]");
        Log.i(TAG, "WavRecord: path is [ " + audioBean.getPath() + " ]");

        this.audioBean = audioBean;
        this.needTimeUpCheck = needTimeUpCheck;
        TAG = getClass().getSimpleName() + hashCode();
        executor = Executors.newSingleThreadExecutor();
        outFile = new File(audioBean.getPath());
        if (outFile.exists()) {
            outFile.delete();
        }
        outFile.getParentFile().mkdirs();
        outFile.createNewFile();

        //先录制pcm
        try {
            // Samples go to a temporary PCM file first. String.replace swaps every "wav" substring
            // in that name for "pcm".
            tempPath = MAudioFileUtil.getTempName(audioBean.getPath());
            tempPath = tempPath.replace("wav", "pcm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tempFile = new File(tempPath);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.createNewFile();

        recordByteNum = 0;
        // This AudioRecord is replaced in record(), because each capture session releases its
        // instance when it ends.
        initRecord();

        try {
            // Append mode lets captures from successive record() calls add to the same PCM file.
            fileOutputStream = new FileOutputStream(tempFile, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    private boolean paused = false;
    private String TAG;
    AudioBean audioBean;
    private AudioRecord audioRecord;
    private Executor executor;
    private File outFile;
    private String tempPath;
    private File tempFile;
    private WavActionCallback wavActionCallback;
    /**
     * Total PCM bytes captured since the last mStop(). It alone sizes the WAV header and bounds
     * the copy.
     */
    private long recordByteNum;

    private void initRecord() {
        final int SAMPLE_RATE_IN_HZ = 44100;
        final int NUM_CHANNELS = 1;
        final int AUDIO_SOURCE = MediaRecorder.AudioSource.DEFAULT;
        final int CHANNEL_IN_CONFIG = (NUM_CHANNELS == 2) ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
        int recordBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_IN_CONFIG, AUDIO_FORMAT);
        // The buffer is capped at 88200 bytes, one second of 16-bit mono audio at 44100 Hz.
        recordBufferSize = Math.min(recordBufferSize, 22050 * 4);
        audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLE_RATE_IN_HZ, CHANNEL_IN_CONFIG, AUDIO_FORMAT, recordBufferSize);
    }

    private final boolean needTimeUpCheck;
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds counted by timer ticks. It is kept across pauses so that a resumed timer covers
     * only the remaining time.
     */
    int passedTime;

    public void record() {
        Log.i(TAG, "record() called");
        WavRecord wavRecord = this;
        paused = false;
        // Capture runs on the single-thread executor, so it never overlaps a queued conversion.
        Schedulers.from(executor).createWorker().schedule(() -> {
            if (isPaused()) return;
            // The first start resets the count. After a pause, the cancelled timer is dropped and
            // a new one covers what is left.
            if (wavRecord.needTimeUpCheck) {
                if (countDownTimer == null) {
                    passedTime = 0;
                    generateNewTimer();
                } else {
                    countDownTimer = null;
                    generateNewTimer();
                }
            }

            // A fresh AudioRecord is needed because the previous session released its instance.
            initRecord();
            audioRecord.startRecording();
            byte[] byteBuffer = new byte[1024 * 32];

            while (!isPaused()) {
                final int readLen = audioRecord.read(byteBuffer, 0, byteBuffer.length);
                if (readLen < 0) break;
                recordByteNum = recordByteNum + readLen;
                Log.i(TAG, "record: readLen = [ " + readLen + " ] ; recordByteNum = [ " + recordByteNum + " ]");
                WavRecordCallback wavRecordCallback = wavRecord.wavRecordCallback;
                if (wavRecordCallback != null) {
                    // Elapsed seconds. The byte count is cast to int, then divided by 2 bytes per
                    // sample and 44100 samples per second, so 176400 bytes report 2.
                    wavRecordCallback.progress((int) recordByteNum / 2 / 44100);
                }

                try {
                    if (wavRecord.tempFile == null) {
                        wavRecord.tempFile = new File(wavRecord.tempPath);
                    }
                    // After mStop() nulls the stream, it is reopened in append mode, which
                    // recreates the deleted temp file.
                    if (wavRecord.fileOutputStream == null) {
                        wavRecord.fileOutputStream = new FileOutputStream(wavRecord.tempFile, true);
                    }
                    wavRecord.fileOutputStream.write(byteBuffer, 0, readLen);
                    wavRecord.fileOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            audioRecord.stop();
            audioRecord.release();
            Log.i(TAG, wavRecord.hashCode() + "record: recordByteNum " + wavRecord.recordByteNum);
        });
    }

    WavTimeUpCallback wavTimeUpCallback;

    /**
     * The timer is built on the main thread because CountDownTimer needs a Looper. Its length is
     * what remains of ten minutes: after 90 ticks, 510000 ms.
     */
    private void generateNewTimer() {
        WavRecord wavRecord = this;
        AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            wavRecord.countDownTimer = new CountDownTimer(TIME_UP_IN_MS - wavRecord.passedTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    wavRecord.passedTime = wavRecord.passedTime + 1000;
                }

                @Override
                public void onFinish() {
                    if (wavRecord.wavTimeUpCallback != null) {
                        wavRecord.wavTimeUpCallback.onTimeUp(wavRecord.audioBean);
                    }
                    // Reaching the limit finalizes the recording through the same path as a user
                    // stop().
                    wavRecord.stop();
                }
            };
            wavRecord.countDownTimer.start();
        });
    }

    /**
     * Synchronized so the capture thread sees a pause() made from another thread.
     */
    private synchronized boolean isPaused() {
        return paused;
    }


    /**
     * Cancels the timer but keeps the reference and passedTime, so the next record() resumes with
     * the remaining time.
     */
    public synchronized void pause() {
        Log.i(TAG, "pause() called");
        paused = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Observable form of stop(). pause() runs at subscription, before the conversion queues behind
     * the capture loop. It emits the AudioBean and resets the stream and byte count so the next
     * take starts empty. It does not call the action callback or clear the timer.
     */
    public Observable<AudioBean> mStop() {
        WavRecord wavRecord = this;
        Observable<AudioBean> observable = Observable.create(new Observable.OnSubscribe<AudioBean>() {
            @Override
            public void call(Subscriber<? super AudioBean> subscriber) {
                Log.i(wavRecord.TAG, "mStop() called");
                wavRecord.pause();
                // Two bytes per sample, so 88200 captured bytes give a 44100-sample header.
                long expectedNumSamples = recordByteNum / 2;
                FileInputStream fileInputStream = null;
                WavOutputStream wavOutputStream = null;
                try {
                    wavOutputStream = new WavOutputStream(outFile);
                    fileInputStream = new FileInputStream(tempFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                Log.i(wavRecord.TAG, "stop: expectedSampleNum = [ " + expectedNumSamples + " ]");
                wavOutputStream.initHead((int) expectedNumSamples);

                long leftByteNum = recordByteNum;
                Log.i(wavRecord.TAG, "stop: recordByteNum " + recordByteNum);
                byte[] byteBuffer = new byte[1024 * 32];
                // Copies until recordByteNum bytes are consumed or the temp file ends.
                while (leftByteNum > 0) {
                    try {
                        final int readLen = fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                        if (readLen < 0) break;
                        wavOutputStream.write(byteBuffer, 0, readLen);

                        leftByteNum = leftByteNum - readLen;
                        Log.i(wavRecord.TAG, "stop: leftByteNum = [ " + leftByteNum + " ] ; readLen = [ " + readLen + " ]");
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                        break;
                    }
                }

                try {
                    wavOutputStream.flush();
                    wavOutputStream.close();
                    fileInputStream.close();
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }

                if (wavRecord.tempFile != null && wavRecord.tempFile.exists()) {
                    wavRecord.tempFile.delete();
                }
                wavRecord.fileOutputStream = null;
                wavRecord.recordByteNum = 0;
                subscriber.onNext(audioBean);
            }
        });
        return observable.subscribeOn(Schedulers.from(executor)).doOnSubscribe(wavRecord::pause);
    }

    /**
     * Pauses on the caller's thread, then converts on the executor once the capture loop has seen
     * the flag and released the recorder.
     */
    public void stop() {
        pause();
        WavRecord wavRecord = this;
        Schedulers.from(executor).createWorker().schedule(() -> {
            long expectedNumSamples = recordByteNum / 2;
            FileInputStream fileInputStream = null;
            WavOutputStream wavOutputStream = null;
            try {
                wavOutputStream = new WavOutputStream(outFile);
                fileInputStream = new FileInputStream(tempFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            Log.i(wavRecord.TAG, "stop: expectedSampleNum = [ " + expectedNumSamples + " ]");
            wavOutputStream.initHead((int) expectedNumSamples);

            long leftByteNum = recordByteNum;
            Log.i(wavRecord.TAG, "stop: recordByteNum " + recordByteNum);
            byte[] byteBuffer = new byte[1024 * 32];
            while (leftByteNum > 0) {
                try {
                    final int readLen = fileInputStream.read(byteBuffer, 0, byteBuffer.length);
                    if (readLen < 0) break;
                    wavOutputStream.write(byteBuffer, 0, readLen);

                    leftByteNum = leftByteNum - readLen;
                    Log.i(wavRecord.TAG, "stop: leftByteNum = [ " + leftByteNum + " ] ; readLen = [ " + readLen + " ]");
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }

            try {
                wavOutputStream.flush();
                wavOutputStream.close();
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (wavRecord.tempFile != null && wavRecord.tempFile.exists()) {
                wavRecord.tempFile.delete();
            }

            // Clearing the timer and its count gives a later record() a full ten-minute limit.
            CountDownTimer countDownTimer = wavRecord.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                wavRecord.countDownTimer = null;
                passedTime = 0;
            }

            WavActionCallback wavActionCallback = wavRecord.wavActionCallback;
            if (wavActionCallback != null) {
                // Completion is reported on the executor thread, not the main thread.
                wavActionCallback.complete(audioBean);
            }
        });
    }


    public void setWavActionCallback(WavActionCallback wavActionCallback) {
        this.wavActionCallback = wavActionCallback;
    }

    public void setWavRecordCallback(WavRecordCallback wavRecordCallback) {
        this.wavRecordCallback = wavRecordCallback;
    }

    public void setWavTimeUpCallback(WavTimeUpCallback wavTimeUpCallback) {
        this.wavTimeUpCallback = wavTimeUpCallback;
    }

    /**
     * Also cancels any running timer so it cannot fire stop() afterwards.
     */
    public void clearAllCallback() {
        wavActionCallback = null;
        wavRecordCallback = null;
        wavTimeUpCallback = null;
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private WavRecordCallback wavRecordCallback;
}
