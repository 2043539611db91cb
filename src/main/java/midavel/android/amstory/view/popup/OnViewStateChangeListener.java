/*
 * Called for a single target when it is removed from the queue, before the next target starts.
 */
package midavel.android.amstory.view.popup;

public interface OnViewStateChangeListener {
    void onStop();
}
