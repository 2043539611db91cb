/*
 * Click listener that keeps the activity and the ChooseBgmEntity it was built with. On each click
 * it passes both, along with the clicked view, to AfterEffectActivity._lambda$loadCurrentBgm$0.
 */
package midavel.android.amstory;

import midavel.android.amstory.entity.choose.ChooseBgmEntity;

import android.view.View;

final class AfterEffectActivity$$Lambda$1 implements View.OnClickListener {
    private final AfterEffectActivity arg$1;
    private final ChooseBgmEntity arg$2;

    private AfterEffectActivity$$Lambda$1(AfterEffectActivity afterEffectActivity, ChooseBgmEntity chooseBgmEntity) {
        this.arg$1 = afterEffectActivity;
        this.arg$2 = chooseBgmEntity;
    }

    /**
     * Each call builds a new listener, so every entity gets its own listener holding that exact
     * entity.
     */
    public static View.OnClickListener lambdaFactory$(AfterEffectActivity afterEffectActivity, ChooseBgmEntity chooseBgmEntity) {
        return new AfterEffectActivity$$Lambda$1(afterEffectActivity, chooseBgmEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AfterEffectActivity._lambda$loadCurrentBgm$0(this.arg$1, this.arg$2, view);
    }
}
