/*
 * Extends Story with two integer fields, verified and visibility, both starting at 0. The
 * companion holds integer codes: 0 and 1 for list status, and 0 to 2 for verify status.
 */
package midavel.android.amstory.net.originalStory.bean

import midavel.android.amstory.net.story.bean.Story
import java.io.Serializable
import kotlin.jvm.JvmField

class OriginalStory : Story(), Serializable {
    var verified = 0
    var visibility = 0

    companion object {
        /**
         * Simple class name, resolved when the class loads, for use as a log tag.
         */
        @JvmField
        val TAG: String = OriginalStory::class.java.simpleName

        /**
         * 原创故事列表状态_其他
         */
        const val ORIGIN_STORY_LIST_STATUS_OTHER = 0

        /**
         * 原创故事列表状态_审验通过
         */
        const val ORIGIN_STORY_LIST_STATUS_PASSED = 1

        /**
         * 审核状态_审验中
         */
        const val VERIFY_STATUS_CHECKING = 0

        /**
         * 审核状态_审验通过
         */
        const val VERIFY_STATUS_PASSED = 1

        /**
         * 审核状态_审验失败
         */
        const val VERIFY_STATUS_FAILED = 2
    }
}
