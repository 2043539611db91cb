/*
 * Bus event with no payload that signals a check-in status update.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 签到状态更新事件
 */
class CheckInUpdateEvent : IBus.IEvent {

    override fun getTag(): Int = 0

}
