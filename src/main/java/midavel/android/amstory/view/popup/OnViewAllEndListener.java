/*
 * Called once by CountDownItem or PopupItem after the last target ends and the overlay is removed.
 */
package midavel.android.amstory.view.popup;

public interface OnViewAllEndListener {
    void onStop();
}
