/*
 * Groups the lists that one discover response carries: preview stories, tag relations, topics,
 * books, discover entries and hot tags. The upTags, bookList and hotStoryTag lists may be null and
 * need checks before use.
 */
package midavel.android.amstory.net.bean

import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.net.tag.bean.StoryTag
import midavel.android.amstory.net.topic.bean.StoryTopic

data class NewDiscoverBeans(
        val preList: List<Story>,
        val downTags: List<TagRelation>,
        val upTags: List<StoryTopic>?,
        val tags: List<TagRelation>,
        val bookList: List<Story>?,
        val discoveryList: List<Discover>,
        val hotStoryTag: List<StoryTag>?
)
