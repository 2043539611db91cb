/*
 * Bus event carrying one integer story id, created through the Lombok builder, with getTag always
 * returning 0.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class RouteToStoryEvent implements IBus.IEvent {

    private int storyId;

    @Override
    public int getTag() {
        return 0;
    }
}
