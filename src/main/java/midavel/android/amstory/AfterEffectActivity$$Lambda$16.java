/*
 * Rx Action1 holding one activity. Each item is cast to Boolean and handed, with that activity, to
 * AfterEffectActivity._lambda$initClickWithRx$15.
 */
package midavel.android.amstory;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$16 implements Action1 {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$16(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Action1 lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$16(afterEffectActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // A non-Boolean item fails this cast with ClassCastException before the activity method is
        // entered.
        AfterEffectActivity._lambda$initClickWithRx$15(this.arg$1, (Boolean) obj);
    }
}
