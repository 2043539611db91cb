/*
 * Discover row carrying one story topic and its list number, typed by the HOT_STORY_SET_LIST
 * position in DiscoverType.
 */
package midavel.android.amstory.model.entity

import midavel.android.amstory.net.topic.bean.StoryTopic
import midavel.android.amstory.ui.adapter.DiscoverType

class DiscoverHotStorySetEntity(private val listNo: Int, private val storyTopic: StoryTopic) :
        DiscoverBaseEntity() {
    fun getListNo(): Int {
        return listNo
    }

    fun getStoryTopic(): StoryTopic {
        return storyTopic
    }

    override fun getItemType(): Int {
        return DiscoverType.HOT_STORY_SET_LIST.ordinal
    }
}
