/*
 * Observable.OnSubscribe holding one activity. On each subscription it hands the subscriber, with
 * that activity, to AfterEffectActivity._lambda$updateAudioObservable$6.
 */
package midavel.android.amstory;

import rx.Observable;
import rx.Subscriber;

final class AfterEffectActivity$$Lambda$7 implements Observable.OnSubscribe {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$7(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static Observable.OnSubscribe lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$7(afterEffectActivity);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // This runs once per subscribe, so every subscriber triggers its own call to the activity
        // method.
        AfterEffectActivity._lambda$updateAudioObservable$6(this.arg$1, (Subscriber) obj);
    }
}
