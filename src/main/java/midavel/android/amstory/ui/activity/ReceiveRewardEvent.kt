/*
 * An event for the bus that carries a reward count. Its tag is always 0.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.base.xdroid.event.IBus

data class ReceiveRewardEvent(
    val count: Int
) : IBus.IEvent {
    override fun getTag(): Int {
        return 0
    }
}
