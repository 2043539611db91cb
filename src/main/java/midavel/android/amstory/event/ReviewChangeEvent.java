/*
 * Field-less bus event whose getTag always returns 0, so only its type matters.
 */
package midavel.android.amstory.event;

import midavel.android.amstory.base.xdroid.event.IBus;

public class ReviewChangeEvent implements IBus.IEvent{


    @Override
    public int getTag() {
        return 0;
    }
}
