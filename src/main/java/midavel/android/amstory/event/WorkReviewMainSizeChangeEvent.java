/*
 * Bus event with a public workId field that Lombok also exposes through a builder, getter and
 * setter.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class WorkReviewMainSizeChangeEvent implements IBus.IEvent {

    public int workId;

    @Override
    public int getTag() {
        return 0;
    }
}
