/*
 * A checked exception, since it extends Throwable directly, so callers must catch or declare it.
 */
package midavel.android.amstory.lame;

public class EncodeException extends Throwable {
    public EncodeException(String errorLibraryNotExist) {
        super(errorLibraryNotExist);
    }
}
