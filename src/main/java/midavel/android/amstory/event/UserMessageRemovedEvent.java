/*
 * Field-less bus event, so receivers learn only its type and tag zero.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;

public class UserMessageRemovedEvent implements IBus.IEvent {
    @Override
    public int getTag() {
        return 0;
    }
}
