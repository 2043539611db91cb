package midavel.android.amstory;

import midavel.android.amstory.audio.bean.AudioBean;

/**
 * Runnable holding the completion callback and one AudioBean. When run, it passes both to
 * AfterEffectActivity$8._lambda$singlePlayOver$1.
 */
final class AfterEffectActivity$8$$Lambda$2 implements Runnable {
    private final AfterEffectActivity$8 arg$1;
    /**
     * Captured at creation, so the sentence update uses the clip that had just finished when this
     * Runnable was posted.
     */
    private final AudioBean arg$2;

    private AfterEffectActivity$8$$Lambda$2(AfterEffectActivity$8 callback, AudioBean audioBean) {
        this.arg$1 = callback;
        this.arg$2 = audioBean;
    }

    public static Runnable lambdaFactory$(AfterEffectActivity$8 callback, AudioBean audioBean) {
        return new AfterEffectActivity$8$$Lambda$2(callback, audioBean);
    }

    @Override // java.lang.Runnable
    public void run() {
        AfterEffectActivity$8._lambda$singlePlayOver$1(this.arg$1, this.arg$2);
    }
}
