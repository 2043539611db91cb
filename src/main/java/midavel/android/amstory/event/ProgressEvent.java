/*
 * Builder-made holder of a begin time, a cover URL string, progress and value ints, and a Works
 * item.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.net.work.bean.Works;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ProgressEvent {
    public long beginTime;
    public String preCoverUrl;
    public int progress;
    public int value;
    public Works works;
}
