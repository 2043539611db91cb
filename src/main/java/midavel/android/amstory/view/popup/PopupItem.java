/*
 * Shows a sequence of ClickFunctionView masks one at a time inside a full-screen PopupView laid
 * over the activity's decor view. start() attaches the overlay and shows the first target's view;
 * each time that view reports it closed, the target is dropped and notified, and the next view
 * replaces it. After the last target the overlay is removed and the end listener is called. As in
 * the countdown variant, the activity and overlay are kept in static weak references shared by all
 * instances.
 */
package midavel.android.amstory.view.popup;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 这个 PopupView 是处理点击区域的蒙版
 */
public class PopupItem {

    private static final int DEFAULT_OVERLAY_COLOR = R.color.black_mask_darker;
    /**
     * Resource ID resolved to an actual colour only when the overlay is built.
     */
    private int overlayColor = R.color.black_mask_darker;
    private static WeakReference<BaseActivity> activityWeakReference;
    private static WeakReference<PopupView> popupViewWeakReference;
    private ArrayList<SimpleTarget> targets;
    private OnViewAllEndListener endListener;

    private PopupItem(@NonNull BaseActivity activity) {
        activityWeakReference = new WeakReference<>(activity);
    }

    public static PopupItem with(@NonNull BaseActivity activity) {
        return new PopupItem(activity);
    }

    private static Context getContext() {
        return activityWeakReference.get();
    }

    private static PopupView getPopupView() {
        return popupViewWeakReference.get();
    }

    public PopupItem setTargets(@NonNull SimpleTarget... targets) {
        // A mutable copy is needed because targets are removed from the front as each one closes.
        this.targets = new ArrayList<>((Arrays.asList(targets)));
        return this;
    }

    public PopupItem setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }

    public PopupItem setEndListener(OnViewAllEndListener listener) {
        this.endListener = listener;
        return this;
    }

    public void start() {
        initView();
    }

    private void initView() {
        if (getContext() == null) throw new RuntimeException("context is null");
        ViewGroup container = (ViewGroup) ((BaseActivity) getContext()).getWindow().getDecorView();
        PopupView popupView = new PopupView(getContext());
        // Kept statically so startTarget and finishPopup, which take no view argument, can reach
        // the overlay later.
        popupViewWeakReference = new WeakReference<>(popupView);
        popupView.setBackgroundColor(getContext().getResources().getColor(overlayColor));
        popupView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        container.addView(popupView);

        PopupItem item = this;
        // PopupView calls this when the current target view signals close; the closed target's
        // listener runs first, then either the next view is shown or, after the last one, the
        // overlay is torn down.
        popupView.setListener(() -> {
            if (!item.targets.isEmpty()) {
                SimpleTarget target = item.targets.remove(0);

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

        startTarget();

    }

    private void startTarget() {
        if (targets != null && targets.size() > 0) {
            SimpleTarget target = targets.get(0);
            // setView clears the overlay's children first, so only the head target's view is
            // visible at a time.
            getPopupView().setView(target.getView());
            getPopupView().start();
        }
    }

    private void finishPopup() {
        // The activity is looked up again through the weak reference at removal time rather than
        // reusing the container from initView.
        ViewGroup container = (ViewGroup) ((BaseActivity) getContext()).getWindow().getDecorView();
        container.removeView(getPopupView());
        if (endListener != null) {
            endListener.onStop();
        }
    }
}
