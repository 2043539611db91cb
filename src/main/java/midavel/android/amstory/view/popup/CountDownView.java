package midavel.android.amstory.view.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Full-screen overlay of CountDownItem: plays one Lottie animation (an asset name) at a time and
 * tells the listener each time a run ends.
 */
public class CountDownView extends FrameLayout {

    private final LottieAnimationView animationView;
    private OnViewStateChangeListener listener;

    public CountDownView(Context context) {
        super(context);
        animationView = new LottieAnimationView(context);
        addView(animationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onStop();
                }
            }
        });
        // Swallows touches so they don't reach the screen under the overlay.
        setOnClickListener(v -> {
        });
    }

    public void setListener(OnViewStateChangeListener listener) {
        this.listener = listener;
    }

    public void setAnimationName(String name) {
        animationView.setAnimation(name);
    }

    public void start() {
        animationView.playAnimation();
    }
}
