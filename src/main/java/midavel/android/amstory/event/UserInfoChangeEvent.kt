/*
 * Bus event with no data; its tag is always 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

class UserInfoChangeEvent : IBus.IEvent {
    override fun getTag(): Int {
        return 0
    }
}
