/*
 * Binds a recommended-stories block of the discover list, which has four fixed story slots, each
 * with a cover and a title, plus a more button. The init block looks up every slot's views once.
 * bindData then fills the slots from the entity's story list by index and attaches the click
 * handlers. A story click routes to the story detail screen and logs an analytics event with the
 * story id and its 1-based slot. The more button opens the recommended story list and logs its own
 * event.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.routeToStoryDetail
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.model.entity.DiscoverRecommendStoryEntity
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.ui.activity.MoreStoryListActivity
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4
import midavel.android.amstory.view.SquareImageView

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.umeng.analytics.MobclickAgent

class DiscoverRecommendStoryHolder(view: View) : DiscoverBaseHolder(view) {

    private val discoverRecommendFuncMore: TextView //更多
    internal val discoverItem1: View //item1
    internal val discoverItem2: View //item2
    internal val discoverItem3: View //item3
    internal val discoverItem4: View //item4

    private val itemDiscoverRecommendStoryCover1: SquareImageView
    private val itemDiscoverRecommendStoryCover2: SquareImageView
    private val itemDiscoverRecommendStoryCover3: SquareImageView
    private val itemDiscoverRecommendStoryCover4: SquareImageView

    private val itemDiscoverRecommendStoryTitle1: TextView
    private val itemDiscoverRecommendStoryTitle2: TextView
    private val itemDiscoverRecommendStoryTitle3: TextView
    private val itemDiscoverRecommendStoryTitle4: TextView


    init {
        // Every view is resolved here once per holder, so bindData only sets content and listeners
        // on these cached references.
        discoverRecommendFuncMore = view.findViewById(R.id.discoverRecommendFuncMore) as TextView
        discoverItem1 = view.findViewById(R.id.discoverItem1)
        discoverItem2 = view.findViewById(R.id.discoverItem2)
        discoverItem3 = view.findViewById(R.id.discoverItem3)
        discoverItem4 = view.findViewById(R.id.discoverItem4)

        // Covers and titles are found inside each slot with the same ids, so all four slot layouts
        // must contain both itemDiscoverRecommendStoryCover and itemDiscoverRecommendStoryTitle.
        itemDiscoverRecommendStoryCover1 = discoverItem1.findViewById(R.id.itemDiscoverRecommendStoryCover) as SquareImageView
        itemDiscoverRecommendStoryCover2 = discoverItem2.findViewById(R.id.itemDiscoverRecommendStoryCover) as SquareImageView
        itemDiscoverRecommendStoryCover3 = discoverItem3.findViewById(R.id.itemDiscoverRecommendStoryCover) as SquareImageView
        itemDiscoverRecommendStoryCover4 = discoverItem4.findViewById(R.id.itemDiscoverRecommendStoryCover) as SquareImageView

        itemDiscoverRecommendStoryTitle1 = discoverItem1.findViewById(R.id.itemDiscoverRecommendStoryTitle) as TextView
        itemDiscoverRecommendStoryTitle2 = discoverItem2.findViewById(R.id.itemDiscoverRecommendStoryTitle) as TextView
        itemDiscoverRecommendStoryTitle3 = discoverItem3.findViewById(R.id.itemDiscoverRecommendStoryTitle) as TextView
        itemDiscoverRecommendStoryTitle4 = discoverItem4.findViewById(R.id.itemDiscoverRecommendStoryTitle) as TextView
    }

    /**
     * Any other entity type returns with no changes. Stories map to slots by list index: index 0
     * fills slot 1 and index 3 fills slot 4. Stories past index 3 are ignored, and a null list
     * binds no slot. A slot with no story at its index keeps whatever title, cover and listener it
     * held before.
     */
    override fun bindData(entity: DiscoverBaseEntity) {
        if (entity !is DiscoverRecommendStoryEntity) return
        entity.getStories()?.forEachIndexed { index: Int, story: Story ->
            when (index) {
                // Each listener captures this story, so a later bind replaces both the listener
                // and the story it opens. The analytics position is the slot number, one more than
                // the index, so index 0 is logged as "1".
                0 -> {
                    itemDiscoverRecommendStoryTitle1.text = story.title
                    itemDiscoverRecommendStoryCover1.loadUrl(story.coverUrl)
                    discoverItem1.setOnClickListener {
                        // context.get() is cast to Activity, so the holder's context must be an
                        // Activity for this route. The slot view is passed to the route along with
                        // the story.
                        routeToStoryDetail(context.get() as Activity, discoverItem1, story)
                        val map = HashMap<String, String>()
                        map["storyId"] = story.id.toString()
                        map["position"] = 1.toString()
                        MobclickAgent.onEvent(context.get(), "${DiscoverFragmentV4.STATIC_TAG}_toStory", map)
                    }
                }
                1 -> {
                    itemDiscoverRecommendStoryTitle2.text = story.title
                    itemDiscoverRecommendStoryCover2.loadUrl(story.coverUrl)
                    discoverItem2.setOnClickListener {
                        routeToStoryDetail(context.get() as Activity, discoverItem2, story)
                        val map = HashMap<String, String>()
                        map["storyId"] = story.id.toString()
                        map["position"] = 2.toString()
                        MobclickAgent.onEvent(context.get(), "${DiscoverFragmentV4.STATIC_TAG}_toStory", map)
                    }
                }
                2 -> {
                    itemDiscoverRecommendStoryTitle3.text = story.title
                    itemDiscoverRecommendStoryCover3.loadUrl(story.coverUrl)
                    discoverItem3.setOnClickListener {
                        routeToStoryDetail(context.get() as Activity, discoverItem3, story)
                        val map = HashMap<String, String>()
                        map["storyId"] = story.id.toString()
                        map["position"] = 3.toString()
                        MobclickAgent.onEvent(context.get(), "${DiscoverFragmentV4.STATIC_TAG}_toStory", map)
                    }
                }
                3 -> {
                    itemDiscoverRecommendStoryTitle4.text = story.title
                    itemDiscoverRecommendStoryCover4.loadUrl(story.coverUrl)
                    discoverItem4.setOnClickListener {
                        routeToStoryDetail(context.get() as Activity, discoverItem4, story)
                        val map = HashMap<String, String>()
                        map["storyId"] = story.id.toString()
                        map["position"] = 4.toString()
                        MobclickAgent.onEvent(context.get(), "${DiscoverFragmentV4.STATIC_TAG}_toStory", map)
                    }
                }
            }
        }

        // The more listener is set again on every bind, whatever the story list holds. It opens
        // MoreStoryListActivity in recommend mode with a fixed title, then logs the _hotStoryMore
        // event.
        discoverRecommendFuncMore.setOnClickListener {
            Router.newIntent(context.get() as Activity?)
                    .to(MoreStoryListActivity::class.java)
                    .putInt("type", MoreStoryListActivity.TYPE_RECOMMEND_STORY)
                    .putString("title", "热门故事")
                    .launch()
            MobclickAgent.onEvent(context.get(), DiscoverFragmentV4.STATIC_TAG + "_hotStoryMore")
        }
    }
}
