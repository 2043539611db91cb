/*
 * Callback receiving the AudioBean result once an audio action has finished.
 */
package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.bean.AudioBean;

/**
 * 功能：音频处理完毕后约定的回调方法
 */
public interface WavActionCallback {
    void complete(AudioBean bean);
}
