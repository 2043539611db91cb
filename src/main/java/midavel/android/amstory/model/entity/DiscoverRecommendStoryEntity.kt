/*
 * Discover row wrapping a possibly null story list, typed by the HOT_STORY position in
 * DiscoverType.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.ui.adapter.DiscoverType

class DiscoverRecommendStoryEntity(private val stories: List<Story>?) : DiscoverBaseEntity() {
    fun getStories(): List<Story>? {
        return stories
    }

    override fun getItemType(): Int {
        return DiscoverType.HOT_STORY.ordinal
    }
}
