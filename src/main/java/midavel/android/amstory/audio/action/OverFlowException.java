/*
 * Checked exception that WavInsert raises when an insert time passes the source end.
 */
package midavel.android.amstory.audio.action;

public class OverFlowException extends Exception {
    public OverFlowException() {
        super();
    }

    public OverFlowException(String message) {
        super(message);
    }
}
