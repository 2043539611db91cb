/*
 * Runnable holding the progress callback and one float. When run, it passes both to
 * AfterEffectActivity$7._lambda$percent$0.
 */
package midavel.android.amstory;

final class AfterEffectActivity$7$$Lambda$1 implements Runnable {
    private final AfterEffectActivity$7 arg$1;
    /**
     * Copied at creation, so the value reported at that moment is the one applied later on the UI
     * thread.
     */
    private final float arg$2;

    private AfterEffectActivity$7$$Lambda$1(AfterEffectActivity$7 callback, float f) {
        this.arg$1 = callback;
        this.arg$2 = f;
    }

    public static Runnable lambdaFactory$(AfterEffectActivity$7 callback, float f) {
        return new AfterEffectActivity$7$$Lambda$1(callback, f);
    }

    @Override // java.lang.Runnable
    public void run() {
        AfterEffectActivity$7._lambda$percent$0(this.arg$1, this.arg$2);
    }
}
