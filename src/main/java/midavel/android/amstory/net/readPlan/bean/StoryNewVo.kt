/*
 * Story subtype for a daily reading recommendation; it adds a finish flag that isFinish() exposes
 * as a plain getter.
 */
package midavel.android.amstory.net.readPlan.bean

import midavel.android.amstory.net.story.bean.Story

import kotlin.jvm.JvmField

/**
 * 今日阅读推荐的故事
 */
class StoryNewVo : Story() {
    /**
     * 当前故事是否为当日阅读作品中的最后一个
     */
   var finish: Boolean = false

	fun isFinish(): Boolean {
		return finish
	}

	companion object {
		@JvmField
		val TAG: String = StoryNewVo::class.java.simpleName
	}


}
