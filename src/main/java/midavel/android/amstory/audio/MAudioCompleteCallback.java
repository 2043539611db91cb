package midavel.android.amstory.audio;

import midavel.android.amstory.audio.bean.AudioBean;

/**
 * 音频播放状态事件回调
 */

public interface MAudioCompleteCallback {

    /**
     * 一轮音频播放结束
     * @param audioBean {@link AudioBean}
     * @param position 播放位置
     */
    void singlePlayOver(AudioBean audioBean, int position);

    /**
     * 全部音乐播放（播放列表的所有音乐）都播放完毕
     */
    void allPlayOver();
}
