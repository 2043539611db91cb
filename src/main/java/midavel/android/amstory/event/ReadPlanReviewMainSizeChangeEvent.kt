/*
 * Bus event carrying a workId, which defaults to 0; equal ids make equal events.
 */
package midavel.android.amstory.event

import midavel.android.amstory.base.xdroid.event.IBus

/**
 *
 * @desc    : 阅读计划主评论大小改变
 *
 */
data class ReadPlanReviewMainSizeChangeEvent(var workId: Int = 0) : IBus.IEvent {

    override fun getTag(): Int = 0

}
