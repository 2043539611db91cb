/*
 * Playback-complete listener for the activity. When all clips finish, it releases the background
 * player on the calling thread. Then, on the UI thread, it deselects the play button and shows
 * mBeautify, mSaveCraft and mFuncBackground again. After each single clip, it posts the finished
 * AudioBean to the UI thread to advance the displayed sentence; playTimes is not used.
 */
package midavel.android.amstory;

import midavel.android.amstory.audio.MAudioCompleteCallback;
import midavel.android.amstory.audio.bean.AudioBean;
import midavel.android.amstory.utils.ViewUtil;

import android.util.Log;

class AfterEffectActivity$8 implements MAudioCompleteCallback {
    final AfterEffectActivity this$0;

    AfterEffectActivity$8(AfterEffectActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // midavel.android.amstory.audio.MAudioCompleteCallback
    public void allPlayOver() {
        Log.i(this.this$0.TAG, "playFromOrder-allPlayOver() called");
        // The null check and the nulling afterwards make a repeated allPlayOver skip the release
        // and keep later code from reaching the released player.
        if (this.this$0.bgmPlayer != null) {
            this.this$0.bgmPlayer.release();
            this.this$0.bgmPlayer = null;
        }
        this.this$0.runOnUiThread(AfterEffectActivity$8$$Lambda$1.lambdaFactory$(this));
    }

    static void _lambda$allPlayOver$0(AfterEffectActivity$8 callback) {
        callback.this$0.mFuncPlay.setSelected(false);
        ViewUtil.visible(callback.this$0.mBeautify, callback.this$0.mSaveCraft, callback.this$0.mFuncBackground);
    }

    @Override // midavel.android.amstory.audio.MAudioCompleteCallback
    public void singlePlayOver(AudioBean audioBean, int playTimes) {
        this.this$0.runOnUiThread(AfterEffectActivity$8$$Lambda$2.lambdaFactory$(this, audioBean));
    }

    // Moves the displayed sentence to the one after the finished clip, wrapping around
    static void _lambda$singlePlayOver$1(AfterEffectActivity$8 callback, AudioBean audioBean) {
        // Example: order 4 with 5 sentences gives 4, then 5, then 5 % 5 = 0, so the first sentence
        // is shown. An empty sentences array makes the % throw ArithmeticException.
        callback.this$0.currentSentenceNo = audioBean.getOrder();
        AfterEffectActivity afterEffectActivity = callback.this$0;
        afterEffectActivity.currentSentenceNo = afterEffectActivity.currentSentenceNo + 1;
        callback.this$0.currentSentenceNo = callback.this$0.currentSentenceNo % callback.this$0.sentences.length;
        callback.this$0.paragraphTv.setText(callback.this$0.sentences[callback.this$0.currentSentenceNo].getIndentContent(), 3);
    }
}
