/*
 * Bus event that carries a UserAccountEventChangeType, UPDATE_GOLD by default; its tag is always
 * 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

class UserAccountEvent(val type: UserAccountEventChangeType = UserAccountEventChangeType.UPDATE_GOLD) : IBus.IEvent {
    override fun getTag(): Int {
        return 0
    }
}
