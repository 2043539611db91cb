/*
 * Discover row wrapping a possibly null list of story tags, typed by the UP_TAGS position in
 * DiscoverType.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.net.tag.bean.StoryTag
import midavel.android.amstory.ui.adapter.DiscoverType

class DiscoverUpTagsEntity(private val tags: List<StoryTag>?) : DiscoverBaseEntity() {
    fun getTags(): List<StoryTag>? {
        return tags
    }

    override fun getItemType(): Int {
        return DiscoverType.UP_TAGS.ordinal
    }
}
