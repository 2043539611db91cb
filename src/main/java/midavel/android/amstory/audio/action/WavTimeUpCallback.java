package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.bean.AudioBean;

/**
 * Called when a recording reaches its time limit, with the item being recorded.
 */
public interface WavTimeUpCallback {
    void onTimeUp(AudioBean bean);
}
