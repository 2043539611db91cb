/*
 * Checked Throwable built only with a message, and it holds nothing else.
 */
package midavel.android.amstory.exception;

public class WaitDownloadException extends Throwable {
    public WaitDownloadException(String message) {
        super(message);
    }
}
