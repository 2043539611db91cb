/*
 * Throwable carrying a background id, which is passed to its only constructor with no message.
 */
package midavel.android.amstory.exception;

import lombok.Data;

@Data
public class BackGroundLackException extends Throwable {
    public BackGroundLackException(int backgroundId) {
        this.backgroundId = backgroundId;
    }

    int backgroundId;
}
