/*
 * Interface with three hooks: a float progress value, the start of a drag, and elapsed whole
 * seconds.
 */
package midavel.android.amstory.customview.playerview;

public interface MusicPlayerCallback {
    void progress(float progress);

    void startToDrag();

    void passedSeconds(int seconds);
}
