/*
 * Lombok data holder pairing a numeric task id with a file path string.
 */
package midavel.android.amstory.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DownloadCompleteEvent {

    private long taskId;
    private String filePath;

}
