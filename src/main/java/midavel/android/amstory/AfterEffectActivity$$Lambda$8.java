/*
 * Runnable bound to one activity. Each run calls AfterEffectActivity._lambda$playFromOrder$7 with
 * that activity.
 */
package midavel.android.amstory;

final class AfterEffectActivity$$Lambda$8 implements Runnable {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$8(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Runnable lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$8(afterEffectActivity);
    }

    @Override // java.lang.Runnable
    public void run() {
        // Each execution makes a fresh call; running the same Runnable twice calls the activity
        // method twice.
        AfterEffectActivity._lambda$playFromOrder$7(this.arg$1);
    }
}
