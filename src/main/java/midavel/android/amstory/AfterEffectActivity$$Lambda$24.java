/*
 * Rx Action1 holding an activity and an int set at creation. Each received BackgroundMusic goes
 * with both values to AfterEffectActivity._lambda$loadBeautifyBgmData$23.
 */
package midavel.android.amstory;

import midavel.android.amstory.net.background.bean.BackgroundMusic;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$24 implements Action1 {
    private final AfterEffectActivity arg$1;
    /**
     * Captured once, so every BackgroundMusic this action sees is paired with the same int.
     */
    private final int arg$2;

    private AfterEffectActivity$$Lambda$24(AfterEffectActivity afterEffectActivity, int i) {
        this.arg$1 = afterEffectActivity;
        this.arg$2 = i;
    }

    public static Action1 lambdaFactory$(AfterEffectActivity afterEffectActivity, int i) {
        return new AfterEffectActivity$$Lambda$24(afterEffectActivity, i);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // An item that is not a BackgroundMusic fails this cast with ClassCastException.
        AfterEffectActivity._lambda$loadBeautifyBgmData$23(this.arg$1, this.arg$2, (BackgroundMusic) obj);
    }
}
