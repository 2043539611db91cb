/*
 * Checked Throwable whose only state is the message passed in.
 */
package midavel.android.amstory.exception;

public class RecordRedundantException extends Throwable {
    public RecordRedundantException(String message) {
        super(message);
    }
}
