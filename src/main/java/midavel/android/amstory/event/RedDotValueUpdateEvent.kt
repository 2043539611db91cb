package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 * 红点数值变化 更新事件 通知 消息类型 发生了变化
 * @param position 消息类型
 */
data class RedDotValueUpdateEvent(val position: Int = 0) : IBus.IEvent {
    /**
     * Tag 0 matches the other events, so subscribers must check the type instead.
     */
    override fun getTag(): Int {
        return 0
    }
}
