package midavel.android.amstory.net.filter;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Posted by NetResultFilter for every status but 1.
 */
@Data
@AllArgsConstructor
public class NetEvent {
    private int status;
    private String errorMes;
}
