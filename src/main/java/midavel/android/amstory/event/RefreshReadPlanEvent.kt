/*
 * Bus event with no data; its tag is always 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 刷新阅读计划事件
 */
class RefreshReadPlanEvent : IBus.IEvent {
    override fun getTag(): Int {
        return 0
    }
}
