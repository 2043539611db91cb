/*
 * Rx Action1 bound to one activity. It forwards each item, cast to Void, with that activity to
 * AfterEffectActivity._lambda$initClickWithRx$16.
 */
package midavel.android.amstory;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$17 implements Action1 {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$17(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Action1 lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$17(afterEffectActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // Void can only be null, so the call signals that an item arrived and passes no data.
        AfterEffectActivity._lambda$initClickWithRx$16(this.arg$1, (Void) obj);
    }
}
