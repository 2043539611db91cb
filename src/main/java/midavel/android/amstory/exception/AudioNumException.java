/*
 * Checked exception with no fields or message; its type alone signals the error.
 */
package midavel.android.amstory.exception;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AudioNumException extends Exception {
}
