/*
 * Bus event holding a single Story, built through Lombok's builder; its tag is fixed at zero.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;
import midavel.android.amstory.net.story.bean.Story;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class UploadWorkFailedEvent implements IBus.IEvent {

    private Story story;

    @Override
    public int getTag() {
        return 0;
    }
}
