/*
 * Reports recording progress from WavRecord as whole seconds captured.
 */
package midavel.android.amstory.audio;

public interface WavRecordCallback {
    void progress(int realTime);
}
