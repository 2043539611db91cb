/*
 * Bus event holding a single path string, created through the Lombok builder, with getTag always
 * returning 0.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class NewScreenShotEvent implements IBus.IEvent {
    private String path;

    @Override
    public int getTag() {
        return 0;
    }
}
