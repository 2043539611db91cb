package midavel.android.amstory.ui.widget.record;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * Records voice comments with MediaRecorder into a new file of one folder, for AudioRecorderButton.
 */
public class AudioManage {

    /**
     * Milliseconds between two volume updates.
     */
    private static final int SPACE = 100;

    private static AudioManage instance;

    private final String mDir;
    private MediaRecorder mMediaRecorder;
    private String mCurrentFilePath;
    private long startTime;
    private AudioStateListener mListener;
    private OnAudioStatusUpdateListener mStatusListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateStatus = this::updateStatus;

    private AudioManage(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManage getInstance(String dir) {
        if (instance == null) {
            instance = new AudioManage(dir);
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mStatusListener = listener;
    }

    /**
     * Starts recording into a new file named by the time; tells the listener once it runs.
     */
    public void prepareAudio() {
        File dir = new File(mDir);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        mCurrentFilePath = file.getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(mCurrentFilePath);
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
            return;
        }
        startTime = System.currentTimeMillis();
        updateStatus();
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /**
     * Ends the recording; the file stays.
     */
    public void release() {
        mHandler.removeCallbacks(mUpdateStatus);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Ends the recording and deletes its file.
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * Reports the loudness since the last call in decibels (0 for silence, about 90 at full
     * scale) and the milliseconds recorded, every SPACE ms while recording.
     */
    private void updateStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double ratio = mMediaRecorder.getMaxAmplitude();
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (mStatusListener != null) {
            mStatusListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        mHandler.postDelayed(mUpdateStatus, SPACE);
    }

    public interface AudioStateListener {
        void wellPrepared();
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);
    }
}
