/*
 * Binds a discover-feed row that shows one story topic: a cover image, a title, and a header group
 * that appears only for the first entry in its list. Tapping the row opens TopicDetailActivity
 * with the topic passed as a Serializable under StoryTopic.TAG. It then records an analytics event
 * carrying the topic id.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.model.entity.DiscoverHotStorySetEntity
import midavel.android.amstory.net.topic.bean.StoryTopic
import midavel.android.amstory.ui.activity.TopicDetailActivity
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.umeng.analytics.MobclickAgent

import java.io.Serializable
import java.util.HashMap

/**
 * 发现的热门故事集合
 */

class DiscoverHotStorySetHolder(view: View) : DiscoverBaseHolder(view) {

    private val discoverHotStorySetTopGroup: Group =
        view.findViewById(R.id.discoverHotStorySetTopGroup)
    private val itemDiscoverHotStorySetCover: ImageView =
        view.findViewById(R.id.itemDiscoverHotStorySetCover)
    private val itemDiscoverHotStorySetTitle: TextView =
        view.findViewById(R.id.itemDiscoverHotStorySetTitle)

    override fun bindData(entity: DiscoverBaseEntity) {
        // Entities of any other type are ignored, so the views keep whatever an earlier bind put
        // there.
        if (entity !is DiscoverHotStorySetEntity) return
        val storyTopic = entity.getStoryTopic()
        // The header group is visible only when getListNo() is 0: listNo 0 shows it and listNo 2
        // hides it.
        discoverHotStorySetTopGroup.changeVisibility(entity.getListNo() == 0)
        itemDiscoverHotStorySetCover.loadUrl(storyTopic.coverurl)
        itemDiscoverHotStorySetTitle.text = storyTopic.title
        // The listener captures this bind's storyTopic, and each rebind of a recycled view
        // replaces it, so a click uses the most recently bound topic.
        itemView.setOnClickListener {
            // context.get() is cast to Activity with no null check, and the screen is launched
            // before the analytics event is sent.
            Router.newIntent(context.get() as Activity)
                .putSerializable(StoryTopic.TAG, storyTopic as Serializable)
                .to(TopicDetailActivity::class.java)
                .launch()

            // The event name is STATIC_TAG followed by "_toTopic", with the topic id stored under
            // the key "topicId".
            val map: MutableMap<String, String> = HashMap()
            map["topicId"] = storyTopic.id.toString()
            MobclickAgent.onEvent(
                context.get() as Context,
                DiscoverFragmentV4.STATIC_TAG.toString() + "_toTopic", map
            )
        }
    }
}
