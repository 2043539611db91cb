/*
 * Bus event with no payload that signals a successful phone number binding.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 绑定手机号成功
 */
class MobileBindEvent : IBus.IEvent {

    override fun getTag(): Int = 0

}
