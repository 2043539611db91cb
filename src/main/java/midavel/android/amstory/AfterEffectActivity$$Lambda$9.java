/*
 * Rx Action1 holding one activity. It casts each item to Boolean and passes it, with the activity,
 * to AfterEffectActivity._lambda$updateAudio$8.
 */
package midavel.android.amstory;

import rx.functions.Action1;

final class AfterEffectActivity$$Lambda$9 implements Action1 {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$9(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Action1 lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$9(afterEffectActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // An item that is not a Boolean fails this cast with ClassCastException.
        AfterEffectActivity._lambda$updateAudio$8(this.arg$1, (Boolean) obj);
    }
}
