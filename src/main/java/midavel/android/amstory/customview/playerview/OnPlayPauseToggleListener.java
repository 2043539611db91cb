/*
 * Single-method listener called with no arguments when play/pause toggles.
 */
package midavel.android.amstory.customview.playerview;

public interface OnPlayPauseToggleListener {
    void onToggled();

}
