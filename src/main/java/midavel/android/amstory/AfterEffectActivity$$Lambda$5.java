/*
 * Click listener bound to one activity. On every click it calls
 * AfterEffectActivity._lambda$showUploadCheckDialog$4 with that activity and the clicked view.
 */
package midavel.android.amstory;

import android.view.View;

final class AfterEffectActivity$$Lambda$5 implements View.OnClickListener {
    private final AfterEffectActivity arg$1;

    private AfterEffectActivity$$Lambda$5(AfterEffectActivity afterEffectActivity) {
        this.arg$1 = afterEffectActivity;
    }

    public static View.OnClickListener lambdaFactory$(AfterEffectActivity afterEffectActivity) {
        return new AfterEffectActivity$$Lambda$5(afterEffectActivity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The clicked view is passed through unchanged as the second argument.
        AfterEffectActivity._lambda$showUploadCheckDialog$4(this.arg$1, view);
    }
}
