/*
 * An immutable, serializable tag record with a default for every field, plus one fixed tag id kept
 * as a constant.
 */
package midavel.android.amstory.net.tag.bean

import java.io.Serializable

data class StoryTag(
        val id: Int = 0,
        val parentId: Int = 0,
        val content: String = "",
        val createTime: String? = null,
        val updateTime: String? = null,
        val iconUrl: String? = null

) : Serializable {
    companion object {
        const val ID_ORIGIN_STORY_TAG = 100140
    }
}
