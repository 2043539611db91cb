/*
 * Plays one voice clip at a time, from a file path or URL, through a lazily created process-wide
 * instance. Each startPlay stops the previous clip, builds a fresh MediaPlayer and prepares it
 * asynchronously; playback starts and the listener hears onStart once preparation ends. The
 * player, path and listener form one shared state that release resets together, so isPlaying stays
 * true from startPlay until completion, stop or a setup error, including while the clip is still
 * preparing.
 */
package midavel.android.amstory.kit;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 评论语音的播放：同一时刻只放一段（本地文件或网址），与作品播放器互不影响
 */
public class AudioPlayManager {

    /**
     * The field is volatile so that the double-checked lookup in getInstance sees a fully built
     * instance.
     */
    private static volatile AudioPlayManager instance;

    private MediaPlayer mediaPlayer;
    private String playingPath;
    private IAudioPlayListener listener;

    private AudioPlayManager() {
    }

    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * 停掉正在放的，再从头播放 path
     */
    public void startPlay(Context context, String path, IAudioPlayListener listener) {
        stopPlay();
        this.listener = listener;
        playingPath = path;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (this.listener != null) {
                    this.listener.onStart(path);
                }
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // The listener is captured before release nulls it, so onComplete still reaches
                // the caller after the state is cleared.
                IAudioPlayListener current = this.listener;
                release();
                if (current != null) {
                    current.onComplete(path);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // If setting attributes or the data source fails, the new player is torn down. Because
            // mediaPlayer was already set, onStop is reported for this path.
            stopPlay();
        }
    }

    /**
     * 停止播放；正在播放时通知 onStop
     */
    public void stopPlay() {
        IAudioPlayListener current = listener;
        String path = playingPath;
        boolean wasPlaying = mediaPlayer != null;
        release();
        if (wasPlaying && current != null) {
            current.onStop(path);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null;
    }

    public String getPlayingPath() {
        return playingPath;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingPath = null;
        listener = null;
    }
}
