/*
 * Audio progress listener that moves every report onto the UI thread before touching views.
 * Percent reports drive the seek bar, and progress reports drive the current-time text. Reports
 * may arrive on any thread, and each one posts its own Runnable carrying that value.
 */
package midavel.android.amstory;

import midavel.android.amstory.audio.MAudioProgressCallback;
import midavel.android.amstory.base.xdroid.kit.Kits;

class AfterEffectActivity$7 implements MAudioProgressCallback {
    final AfterEffectActivity this$0;

    AfterEffectActivity$7(AfterEffectActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // midavel.android.amstory.audio.MAudioProgressCallback
    public void percent(float percent) {
        this.this$0.runOnUiThread(AfterEffectActivity$7$$Lambda$1.lambdaFactory$(this, percent));
    }

    @Override // midavel.android.amstory.audio.MAudioProgressCallback
    public void progress(int progress) {
        this.this$0.runOnUiThread(AfterEffectActivity$7$$Lambda$2.lambdaFactory$(this, progress));
    }

    static void _lambda$percent$0(AfterEffectActivity$7 callback, float percent) {
        // Scales a fraction for the bar, truncating toward zero: 0.5 becomes 50 and 0.257 becomes
        // 25.
        callback.this$0.mFuncSeek.setProgress((int) (percent * 100.0f));
    }

    static void _lambda$progress$1(AfterEffectActivity$7 callback, int progress) {
        // The int is formatted only by Kits.Time.getTimeWithMmSs; the callback does no conversion
        // of its own.
        callback.this$0.mFuncCurrentTime.setText(Kits.Time.getTimeWithMmSs(progress));
    }
}
