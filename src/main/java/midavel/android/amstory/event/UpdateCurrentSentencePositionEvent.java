/*
 * Lombok data holder for one int target position, set through the constructor.
 */
package midavel.android.amstory.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UpdateCurrentSentencePositionEvent {

    private int targetPosition;
}
