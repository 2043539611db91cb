/*
 * Discover row wrapping a possibly null list of tag relations, typed by the DOWN_TAGS position.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.ui.adapter.DiscoverType

class DiscoverDownTagsEntity(private val downTags: List<TagRelation>?) : DiscoverBaseEntity() {
    fun getDownTags(): List<TagRelation>? {
        return downTags
    }

    override fun getItemType(): Int {
        // An ordinal follows the declaration order of DiscoverType, so reordering that enum
        // changes this value.
        return DiscoverType.DOWN_TAGS.ordinal
    }
}
