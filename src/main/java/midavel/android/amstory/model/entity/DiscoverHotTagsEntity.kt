/*
 * Discover row wrapping a possibly null list of tag relations, typed by the HOT_TAGS position in
 * DiscoverType.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.ui.adapter.DiscoverType

class DiscoverHotTagsEntity(private val tags: List<TagRelation>?) :
        DiscoverBaseEntity() {
    fun getTags(): List<TagRelation>? {
        return tags
    }

    override fun getItemType(): Int {
        return DiscoverType.HOT_TAGS.ordinal
    }
}
