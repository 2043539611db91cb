/*
 * Rx Action1 holding an activity and an int, both fixed at creation. Each HttpBean it receives is
 * passed with both values to AfterEffectActivity._lambda$loadBeautifyEffectData$21.
 */
package midavel.android.amstory;

import midavel.android.amstory.net.HttpBean;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$22 implements Action1 {
    private final AfterEffectActivity arg$1;
    /**
     * Fixed when the action is built, so every item this action receives is handled with the same
     * int.
     */
    private final int arg$2;

    private AfterEffectActivity$$Lambda$22(AfterEffectActivity afterEffectActivity, int i) {
        this.arg$1 = afterEffectActivity;
        this.arg$2 = i;
    }

    public static Action1 lambdaFactory$(AfterEffectActivity afterEffectActivity, int i) {
        return new AfterEffectActivity$$Lambda$22(afterEffectActivity, i);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        AfterEffectActivity._lambda$loadBeautifyEffectData$21(this.arg$1, this.arg$2, (HttpBean) obj);
    }
}
