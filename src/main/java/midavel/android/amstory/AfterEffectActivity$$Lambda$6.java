/*
 * Runnable that holds an activity and an UploadStatusView.Status. When run, it passes both to
 * AfterEffectActivity._lambda$updateCurrentStatus$5.
 */
package midavel.android.amstory;

import midavel.android.amstory.view.UploadStatusView;

final class AfterEffectActivity$$Lambda$6 implements Runnable {
    private final AfterEffectActivity arg$1;
    /**
     * Captured when the Runnable is built, so a later run applies this status even if a newer one
     * was produced in between.
     */
    private final UploadStatusView.Status arg$2;

    private AfterEffectActivity$$Lambda$6(AfterEffectActivity afterEffectActivity, UploadStatusView.Status status) {
        this.arg$1 = afterEffectActivity;
        this.arg$2 = status;
    }

    public static Runnable lambdaFactory$(AfterEffectActivity afterEffectActivity, UploadStatusView.Status status) {
        return new AfterEffectActivity$$Lambda$6(afterEffectActivity, status);
    }

    @Override // java.lang.Runnable
    public void run() {
        AfterEffectActivity._lambda$updateCurrentStatus$5(this.arg$1, this.arg$2);
    }
}
