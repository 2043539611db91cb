/*
 * Rebuilds a flexbox of tag chips for the discover list from a DiscoverUpTagsEntity. bindData
 * clears the container and inflates one chip per tag, and each tag chip opens the story list
 * filtered by that tag. It then appends one fixed chip that opens the all-categories screen. Every
 * click also logs an analytics event.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.model.entity.DiscoverUpTagsEntity
import midavel.android.amstory.ui.activity.AllCatesActivity
import midavel.android.amstory.ui.activity.MoreStoryListActivity
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.umeng.analytics.MobclickAgent

import org.jetbrains.anko.imageResource

class DiscoverUpTagsHolder(view: View) : DiscoverBaseHolder(view) {
    /**
     * bindData owns the children of this container and removes and re-adds them on each bind.
     */
    val content: FlexboxLayout = view.findViewById(R.id.content) as FlexboxLayout
    override fun bindData(entity: DiscoverBaseEntity) {
        if (entity !is DiscoverUpTagsEntity) return
        // A null tag list leaves the previous chips in place. Otherwise the container ends with
        // one child per tag plus the trailing chip, so 5 tags give 6 children.
        entity.getTags()?.let { list ->
            content.removeAllViews()
            list.forEach { tag ->
                val view = LayoutInflater.from(context.get()).inflate(R.layout.item_discover_up_tags, null, false)
                view.findViewById<ImageView>(R.id.itemCover).loadUrl(tag.iconUrl)
                view.findViewById<TextView>(R.id.itemTitle).text = tag.content
                val layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                // This checks the holder's position, not the tag's index, so the 2dp start margin
                // goes on every tag chip or on none.
                if (position == 0) {
                    layoutParams.marginStart = 2.dip()
                }
                view.layoutParams = layoutParams
                view.setOnClickListener {
                    Router.newIntent(context.get() as Activity?)
                            .putInt("type", MoreStoryListActivity.TYPE_TAG)
                            .putInt("tagId", tag.id)
                            .putString("title", tag.content)
                            .to(MoreStoryListActivity::class.java)
                            .launch()
                    val map = HashMap<String, String>()
                    map["storyTagId"] = tag.id.toString()
                    MobclickAgent.onEvent(context.get(), "${DiscoverFragmentV4.STATIC_TAG}_toStoryTag", map)
                }
                content.addView(view)
            }
            // The trailing all-categories chip uses a local icon instead of a loaded URL and takes
            // a 2dp end margin.
            val view = LayoutInflater.from(context.get()).inflate(R.layout.item_discover_up_tags, null, false)
            view.findViewById<ImageView>(R.id.itemCover).imageResource = R.drawable.ic_all_story_type
            view.findViewById<TextView>(R.id.itemTitle).text = "全部分类"
            val layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.marginEnd = 2.dip()
            view.layoutParams = layoutParams
            view.setOnClickListener {
                Router.newIntent(context.get() as Activity?).to(AllCatesActivity::class.java).launch()
                MobclickAgent.onEvent(context.get(), "${DiscoverFragmentV4.STATIC_TAG}_toAllStoryTag")
            }
            content.addView(view)
        }

    }
}
