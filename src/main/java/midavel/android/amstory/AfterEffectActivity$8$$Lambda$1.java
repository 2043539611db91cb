/*
 * Runnable holding one completion callback. Each run calls
 * AfterEffectActivity$8._lambda$allPlayOver$0 with that callback.
 */
package midavel.android.amstory;

final class AfterEffectActivity$8$$Lambda$1 implements Runnable {
    private final AfterEffectActivity$8 arg$1;

    private AfterEffectActivity$8$$Lambda$1(AfterEffectActivity$8 callback) {
        this.arg$1 = callback;
    }

    public static Runnable lambdaFactory$(AfterEffectActivity$8 callback) {
        return new AfterEffectActivity$8$$Lambda$1(callback);
    }

    @Override // java.lang.Runnable
    public void run() {
        AfterEffectActivity$8._lambda$allPlayOver$0(this.arg$1);
    }
}
