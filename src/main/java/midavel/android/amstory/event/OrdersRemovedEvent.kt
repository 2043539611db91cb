/*
 * Bus event with no payload that signals that orders were removed.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

class OrdersRemovedEvent : IBus.IEvent {

    override fun getTag(): Int = 0

}
