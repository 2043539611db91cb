package midavel.android.amstory.audio;

/**
 * Playback progress listener. Position and percentage are reported through separate calls.
 */
public interface MAudioProgressCallback {

    /**
     * 当前进度事件
     * @param position 当前音频播放进度
     */
    void progress(int position);

    /**
     * 当前进度百分比
     * @param percent 播放进度百分比
     */
    void percent(float percent);

}
