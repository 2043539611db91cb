/*
 * Runnable holding the progress callback and one int. When run, it hands both to
 * AfterEffectActivity$7._lambda$progress$1.
 */
package midavel.android.amstory;

final class AfterEffectActivity$7$$Lambda$2 implements Runnable {
    private final AfterEffectActivity$7 arg$1;
    /**
     * Fixed when the Runnable is built, so each posted update shows the value it was created with.
     */
    private final int arg$2;

    private AfterEffectActivity$7$$Lambda$2(AfterEffectActivity$7 callback, int i) {
        this.arg$1 = callback;
        this.arg$2 = i;
    }

    public static Runnable lambdaFactory$(AfterEffectActivity$7 callback, int i) {
        return new AfterEffectActivity$7$$Lambda$2(callback, i);
    }

    @Override // java.lang.Runnable
    public void run() {
        AfterEffectActivity$7._lambda$progress$1(this.arg$1, this.arg$2);
    }
}
