/*
 * Lombok data holder whose all-args constructor sets one result path string.
 */
package midavel.android.amstory.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UploadHeadImageEvent {

    String resultPath;

}
