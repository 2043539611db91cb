/*
 * Bus event with no data; its tag is always 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 更新用户信息事件
 */
class UpdateUserInfoEvent : IBus.IEvent {
    override fun getTag(): Int {
        return 0
    }
}
