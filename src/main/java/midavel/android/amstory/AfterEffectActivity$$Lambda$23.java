/*
 * Stateless Rx Action1 that passes each item, cast to Throwable, to the static
 * AfterEffectActivity._lambda$loadBeautifyEffectData$22.
 */
package midavel.android.amstory;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$23 implements Action1 {
    /**
     * With nothing captured, a single instance is built at class load and returned on every
     * factory call.
     */
    private static final AfterEffectActivity$$Lambda$23 instance = new AfterEffectActivity$$Lambda$23();

    private AfterEffectActivity$$Lambda$23() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        AfterEffectActivity._lambda$loadBeautifyEffectData$22((Throwable) obj);
    }
}
