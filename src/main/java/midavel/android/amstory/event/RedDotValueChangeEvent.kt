/*
 * Bus event that carries the ordinal of a message push type; its tag is always 0.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 红点数量更新事件
 * @param messagePushOrdinal 消息推送类型的序号
 */
data class RedDotValueChangeEvent(
    val messagePushOrdinal: Int = 0
) : IBus.IEvent {
    override fun getTag(): Int {
        return 0
    }
}
