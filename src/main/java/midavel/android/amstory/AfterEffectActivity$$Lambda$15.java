/*
 * Rx Func1 that turns each Void item into the value returned by
 * AfterEffectActivity._lambda$initClickWithRx$14, called with the held activity.
 */
package midavel.android.amstory;

import rx.functions.Func1;

final class AfterEffectActivity$$Lambda$15 implements Func1 {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$15(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Func1 lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$15(afterEffectActivity);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        // The returned object is emitted downstream as is; this function adds no mapping of its
        // own.
        return AfterEffectActivity._lambda$initClickWithRx$14(this.arg$1, (Void) obj);
    }
}
