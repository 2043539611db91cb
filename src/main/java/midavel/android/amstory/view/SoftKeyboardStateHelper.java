/*
 * Registers itself on the root view's tree observer when constructed. After every global layout it
 * compares the root's height with the visible window frame to decide whether the keyboard is up.
 * Only changes of that state reach the listeners, so repeated layouts while the keyboard is open
 * produce a single opened call.
 */
package midavel.android.amstory.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from the visible height of a screen's root view:
 * it counts as open while more than 100 dp of the root are hidden.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners added after an opening hear only the next change, not the current state.
     */
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Starts false, so a keyboard already open at the first layout is reported as an opening.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // Whatever the visible frame leaves out of the root's height is taken as the keyboard. For
        // example, a 1920 px root with a frame from 0 to 1100 gives 820.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // At density 3 the threshold is 300 px; any smaller gap counts as closed.
        boolean opened = heightDiff > 100 * activityRootView.getResources().getDisplayMetrics().density;
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
