/*
 * Rx Action1 holding one activity. It forwards each item, cast to Throwable, with that activity to
 * AfterEffectActivity._lambda$handleDownloadCompleteEvent$26.
 */
package midavel.android.amstory;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$27 implements Action1 {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$27(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Action1 lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$27(afterEffectActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast fails with ClassCastException if the item is not a Throwable.
        AfterEffectActivity._lambda$handleDownloadCompleteEvent$26(this.arg$1, (Throwable) obj);
    }
}
