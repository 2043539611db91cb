/*
 * Plays a list of WAV files one after another through a single streaming AudioTrack. The
 * constructors measure each file and build the track; play() then runs a read, scale and write
 * loop on a single-thread executor via an RxJava worker. The positions currentPosition, tempLen
 * and readLen are shared between that worker and the caller's seek, pause and stop methods.
 * Because stop() leaves the track STOPPED, the next play() rebuilds it and resumes from whatever
 * position a seek stored.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.audio.bean.AudioBean;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import lombok.NonNull;

import rx.Subscription;
import rx.schedulers.Schedulers;

public class MWavPlayer {
    /**
     * Percent from 0 to 100; play() scales samples only when it is below 100.
     */
    private int volume = 100;//当前的音量

    MWavInputStream mWavInputStream;
    AudioTrack audioTrack = null;
    /**
     * Bytes written across the whole playlist, which drives progress reporting.
     */
    int readLen;
    /**
     * Starts at 1 and accumulates every file's sample count, so the percent division in play()
     * never divides by zero.
     */
    int sampleCount = 1;
    MAudioCompleteCallback mAudioCompleteCallback;
    MAudioProgressCallback mAudioProgressCallback;
    /**
     * A copy of the caller's list; indices into it are the currentPosition values.
     */
    List<AudioBean> audioBeenList;
    Executor executor;
    Subscription subscription;
    /**
     * Index of the file to play next.
     */
    int currentPosition;
    /**
     * Sample count per file in list order; a file that fails to open adds no entry.
     */
    private List<Integer> samplesList = new ArrayList<>();
    /**
     * Byte offset within the current file, skipped when the file is reopened.
     */
    int tempLen;
    int mSampleRate;
    int bufferSizeInByte;
    short[] buffer = null;
    /**
     * Shorts read on the latest pass; it is read after the loop to tell whether playback reached
     * the end.
     */
    int shortLen;

    public final static String TAG = "MWavPlayer";

    public MWavPlayer(AudioBean audioBean) throws Exception {
        Log.i(TAG, "MWavPlayer() called with: filePath = [" + audioBean.getPath() + "]");
        // Only this constructor creates the executor; the list constructor leaves it to play().
        executor = Executors.newSingleThreadExecutor();
        audioBeenList = new ArrayList<>();
        audioBeenList.add(audioBean);
        currentPosition = 0;
        computeLength();//计算采样时间
        prepare(currentPosition);
    }

    public MWavPlayer(List<AudioBean> playList) throws Exception {
        Log.i(TAG, "MWavPlayer() called with: playList = [" + playList + "]");
        audioBeenList = new ArrayList<>();
        audioBeenList.addAll(playList);
        currentPosition = 0;
        computeLength();//计算采样时间
        prepare(currentPosition);//payList需要传入这个集合的位置；
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public float getPlayedTimes() {
        // Example: readLen 176400 gives 88200 / 44100 = 2.0 s.
        return (readLen / 2) * 1f / 44100 ;
    }

    public float getTimes() {
        return sampleCount * 1f / 44100 ;
    }

    /**
     * Reopens the file at position and rebuilds the AudioTrack with that file's rate and channels;
     * any channel count other than 1 is treated as stereo.
     */
    private void prepare(int position) throws Exception {
        setInputSource(position);
        mSampleRate = mWavInputStream.getmSampleRate();
        int mChannel = mWavInputStream.getMChannel();
        bufferSizeInByte = AudioTrack.getMinBufferSize(mSampleRate,
                mChannel == 1 ?
                        AudioFormat.CHANNEL_OUT_MONO
                        : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        // Keeps at least one second of audio, e.g. 44100 Hz stereo needs 176400 bytes, so buffer
        // holds 88200 shorts.
        if (bufferSizeInByte < mSampleRate * mChannel * 2) {
            bufferSizeInByte = mSampleRate * mChannel * 2;
        }
        buffer = new short[bufferSizeInByte / 2];
        // Releases the previous track first, so only one track is ever held.
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                mSampleRate,
                mChannel == 1 ?
                        AudioFormat.CHANNEL_OUT_MONO
                        : AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSizeInByte,
                AudioTrack.MODE_STREAM);
    }


    private void setInputSource(int position) throws Exception {
        AudioBean audioBean = audioBeenList.get(position);
        String filePath = audioBean.getPath();
        // Closes the previous stream before opening the next, so one file handle stays open at a
        // time.
        if (mWavInputStream != null) {
            mWavInputStream.close();
        }
        mWavInputStream = new MWavInputStream(new File(filePath));
    }

    /**
     * Opens each file only to read its metadata; a file that fails is logged and skipped.
     */
    private void computeLength() {
        samplesList.clear();
        for (AudioBean audioBean : audioBeenList) {
            try {
                MWavInputStream inputStream = new MWavInputStream(new File(audioBean.getPath()));
                int samples = inputStream.getExpectedNumSamples();
                sampleCount += samples;
                Log.i(TAG, "computeLength: sample = [ " + samples + " ] ; " + audioBean.getPath());
                samplesList.add(samples);
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * timeM is multiplied by the sample rate, so it counts seconds. The method walks samplesList
     * to find the file and the offset inside it. Example, mono at 44100 with lengths 441000 and
     * 882000 and timeM 15: temp is 661500, minus 441000 leaves 220500 in file 1, so tempLen
     * becomes 441000 bytes. Playback resumes only on the next play().
     */
    public void seekTo(long timeM) {
        Log.i(TAG, "seekTo() called with: timeM = [" + timeM + "]");
        stop();
        int channels = mWavInputStream.getMChannel();
        long byteTotal = timeM * mSampleRate * 2 * channels;
        long temp = byteTotal / 2 / channels;
        int index = 0;
        while (index < samplesList.size()) {
            if (temp < samplesList.get(index)) {
                break;
            } else {
                temp -= samplesList.get(index);
                index++;
            }
        }
        currentPosition = index;
        // A time past the end leaves index equal to the list size, which wraps to the first file.
        currentPosition = currentPosition % audioBeenList.size();
        tempLen = ((int) temp) * 2 * channels;
        readLen = (int) byteTotal;
    }

    /**
     * Out-of-range indices are logged and ignored without stopping playback. readLen is set to two
     * bytes per sample of every earlier file.
     */
    public void seekToIndex(int index) {
        Log.i(TAG, "seekTo() called with: index = [" + index + "]");
        if (index >= audioBeenList.size()) {
            Log.i(TAG, "seekToIndex: audioBeenList.size() = [ " + audioBeenList.size() + " ]");
            return;
        }
        stop();
        readLen = 0;
        for (int i = 0; i < index; i++) {
            readLen += samplesList.get(i) * 2;
        }
        currentPosition = index;
        tempLen = 0;
    }

    /**
     * The worker loop returns once it sees the track is no longer playing. A later play() does not
     * rebuild a paused track; it reopens the current file and skips tempLen bytes.
     */
    public synchronized void pause() {
        Log.i(TAG, "停下时的值pause() called : readLen "+readLen+" tempLen "+tempLen);
        if (isPlaying()) {
            Log.i(TAG, "pause: ");
            audioTrack.pause();
            if (subscription != null) {
                subscription.unsubscribe();
            }
        }
    }

    public void play() {
        play(false);//不是循环播放
    }

    /**
     * Only one loop runs at a time, because a playing track returns early. Each file is reopened,
     * skipped to tempLen and streamed in buffer-sized chunks. Volume 50 turns a sample of 1000
     * into 500. At the end of a file the next index wraps modulo the list size and tempLen resets.
     * With isLoop the positions rewind and the list repeats; without it the worker waits 500 ms,
     * finishes the list and returns.
     */
    public void play(boolean isLoop) {
        Log.i(TAG, "play() called");

        if (isPlaying()) {
            return;
        }
        // Captured before scheduling, so the worker sees the state play() was called in.
        final boolean needPrepare = isStopped();//根据当前状态，是暂停还是结束
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        subscription = Schedulers.from(executor).createWorker().schedule(() -> {
            try {
                if (needPrepare) {
                    prepare(currentPosition);
                }
                audioTrack.play();
                while (true) {
                    for (int i = currentPosition; i < audioBeenList.size(); i++) {
                        Log.i(TAG, "从此处开始播放play(): for loop currentPosition is " + currentPosition + " readLen " + readLen + " tempLen " + tempLen);
                        setInputSource(i);
                        mWavInputStream.skip(tempLen);
                        while (true) {
                            shortLen = mWavInputStream.readShort(buffer, 0, buffer.length);
                            if (shortLen < 0) {
                                // singlePlayOver gets the file that just ended, since
                                // currentPosition is advanced after this call, and it is skipped
                                // for the last file in the list.
                                if (mAudioCompleteCallback != null && (shortLen <= 0) && i < audioBeenList.size() - 1) {
                                    mAudioCompleteCallback.singlePlayOver(audioBeenList.get(currentPosition), currentPosition);
                                }
                                if (shortLen < 0) {
                                    currentPosition++;
                                    currentPosition = currentPosition % audioBeenList.size();
                                    tempLen = 0;
                                }
                                break;
                            }
                            if (volume < 100) {//设置音量
                                for (int j = 0; j < shortLen; j++) {
                                    buffer[j] = (short) (buffer[j] * ((double) volume / 100));
                                }
                            }
                            audioTrack.write(buffer, 0, shortLen);
                            readLen += shortLen * 2;
                            tempLen += shortLen * 2;
                            if (mAudioProgressCallback != null) {
                                mAudioProgressCallback.percent(readLen / 2f / sampleCount);
                                // Integer seconds played, e.g. readLen 882000 at 44100 gives 10.
                                mAudioProgressCallback.progress(readLen/2/mSampleRate);
                            }
                            Log.i(TAG, "实际播放到play(): while loop readLen " + readLen + " tempLen " + tempLen);
                            // Also the exit path for pause() and stop(), since both leave the
                            // track not playing.
                            if (!isPlaying()) {
                                return;
                            }
                        }
                    }
                    if (isLoop) {
                        currentPosition = 0;
                        readLen = 0;
                        tempLen = 0;
                    }
                    Log.i(TAG, "play(): do while loop");
                    if (!isLoop) {
                        Thread.currentThread().sleep(500);
                        if (!isLoop && mAudioCompleteCallback != null && shortLen <= 0) {//正常播放到了最后一首
                            resetInputStream();
                        }
                        return;
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // AudioTrack 状态异常（如已被释放）时，从第一首重新准备并播放
                try {
                    prepare(0);
                    // play() means play(false), so a looping session restarts without looping.
                    play();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Keeps all position fields, so values set by a seek survive. The STOPPED state makes the next
     * play() rebuild the track.
     */
    public void stop() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (isPlaying() || isPaused()) {
            audioTrack.pause();
            audioTrack.stop();
            audioTrack.flush();
        }
    }

    public void release() {
        try {
            if (subscription != null) {
                subscription.unsubscribe();
            }
            audioTrack.stop();
            audioTrack.release();
            mWavInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewinds to the start and calls allPlayOver only when a completion listener is set and the
     * last read hit the end.
     */
    private void resetInputStream() {
        try {
            mWavInputStream.close();
            if (mAudioCompleteCallback != null && (shortLen <= 0)) {
                mAudioCompleteCallback.allPlayOver();
                currentPosition = 0;
                readLen = 0;
                tempLen = 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * audioTrack is built in every constructor through prepare(), so these checks have a track to
     * query.
     */
    public synchronized boolean isPlaying() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    public synchronized boolean isPaused() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;
    }

    public synchronized boolean isStopped() {
        return audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED;
    }

    public void addProgressListener(@NonNull MAudioProgressCallback mAudioProgressCallback) {
        this.mAudioProgressCallback = mAudioProgressCallback;
    }

    public void addCompleteListener(@NonNull MAudioCompleteCallback mAudioCompleteCallback) {
        this.mAudioCompleteCallback = mAudioCompleteCallback;
    }

}
