/*
 * Bus event with no payload that signals a follow status change.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 关注状态改变Event
 */
class FollowStatusChangeEvent : IBus.IEvent {

    override fun getTag(): Int = 0

}
