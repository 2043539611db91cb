/*
 * Plays a queue of CountDownTarget animations one after another on a full-screen overlay added to
 * the activity's window decor view. with() records the activity, the setters supply targets,
 * overlay colour and end listener, and start() builds the overlay and runs the first target. Each
 * time the overlay fires its listener, the current target is removed and its own listener called,
 * then the next target starts; after the last one the overlay is removed and the end listener
 * runs. The activity and overlay sit in static weak references, so every instance shares them and
 * the latest with() or start() replaces them.
 */
package midavel.android.amstory.view.popup;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.log.XLog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class CountDownItem {

    private static final int DEFAULT_OVERLAY_COLOR = R.color.black_mask_darker;
    /**
     * A colour resource ID, not a colour value; initView resolves it through
     * getResources().getColor.
     */
    private int overlayColor = R.color.black_mask_darker;
    private static WeakReference<BaseActivity> activityWeakReference;
    private static WeakReference<CountDownView> popupViewWeakReference;
    private ArrayList<CountDownTarget> targets;
    private OnViewAllEndListener endListener;

    private CountDownItem(@NonNull BaseActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public static CountDownItem with(@NonNull BaseActivity activity) {
        return new CountDownItem(activity);
    }

    private static Context getContext() {
        return activityWeakReference.get();
    }

    private static CountDownView getPopupView() {
        return popupViewWeakReference.get();
    }

    public CountDownItem setTargets(@NonNull CountDownTarget... targets) {
        // Copied into an ArrayList because the listener removes finished targets from the front,
        // which the fixed-size list from Arrays.asList does not allow.
        this.targets = new ArrayList<>((Arrays.asList(targets)));
        return this;
    }

    public CountDownItem setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    public CountDownItem setEndListener(OnViewAllEndListener listener) {
        this.endListener = listener;
        return this;
    }

    public void start() {
        initView();
    }

    private void initView() {
        // The activity is only weakly held, so it may already be collected by the time start()
        // runs.
        if (getContext() == null) throw new RuntimeException("context is null");
        ViewGroup container = (ViewGroup) ((BaseActivity) getContext()).getWindow().getDecorView();
        CountDownView popupView = new CountDownView(getContext());
        popupViewWeakReference = new WeakReference<>(popupView);
        popupView.setBackgroundColor(getContext().getResources().getColor(overlayColor));
        popupView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        container.addView(popupView);

        CountDownItem item = this;
        popupView.setListener(() -> {
            // Removing the head before calling startTarget is what makes its get(0) return the
            // following entry; with targets A, B, C, the first call drops A and starts B, and the
            // third drops C, finds the list empty and closes the overlay.
            if (!item.targets.isEmpty()) {
                CountDownTarget target = item.targets.remove(0);
                XLog.d("initView() called with target size = " + item.targets.size());
                if (target.getListener() != null) {
                    target.getListener().onStop();
                }

                if (!(item.targets.size() > 0)) {
                    item.finishPopup();
                } else {
                    item.startTarget();
                }
            }
        });

        // With no targets, or an empty list, nothing is started and the overlay stays attached.
        startTarget();
    }

    private void startTarget() {
        if (targets != null && targets.size() > 0) {
            CountDownTarget target = targets.get(0);
            getPopupView().setAnimationName(target.getAnimName());
            getPopupView().start();
        }
    }

    private void finishPopup() {
        ViewGroup container = (ViewGroup) ((BaseActivity) getContext()).getWindow().getDecorView();
        container.removeView(getPopupView());
        if (endListener != null) {
            endListener.onStop();
        }
    }
}
