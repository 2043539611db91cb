package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.model.entity.DiscoverDownTagsEntity
import midavel.android.amstory.ui.activity.MoreStoryListActivity
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Shows up to four tags in fixed slots. Each slot uses the same tagsName and tagsIcon ids, so
 * children are looked up inside their own slot view.
 */
class DiscoverDownTagsHolder(view: View) : DiscoverBaseHolder(view) {

    /**
     * The !! makes a layout that lacks any slot or child fail when the holder is built.
     */
    private val downTags1 = view.findViewById<View>(R.id.downTags1)!!
    private val downTags2 = view.findViewById<View>(R.id.downTags2)!!
    private val downTags3 = view.findViewById<View>(R.id.downTags3)!!
    private val downTags4 = view.findViewById<View>(R.id.downTags4)!!
    private val tagsName1 = downTags1.findViewById<TextView>(R.id.tagsName)!!
    private val tagsName2 = downTags2.findViewById<TextView>(R.id.tagsName)!!
    private val tagsName3 = downTags3.findViewById<TextView>(R.id.tagsName)!!
    private val tagsName4 = downTags4.findViewById<TextView>(R.id.tagsName)!!
    private val tagsIcon1: ImageView = downTags1.findViewById<ImageView>(R.id.tagsIcon)!!
    private val tagsIcon2: ImageView = downTags2.findViewById<ImageView>(R.id.tagsIcon)!!
    private val tagsIcon3: ImageView = downTags3.findViewById<ImageView>(R.id.tagsIcon)!!
    private val tagsIcon4: ImageView = downTags4.findViewById<ImageView>(R.id.tagsIcon)!!


    override fun bindData(entity: DiscoverBaseEntity) {
        // Other entity kinds are ignored, leaving the views as they were.
        if (entity !is DiscoverDownTagsEntity) {
            return
        }
        // Only indexes 0–3 are used, and extra tags are skipped. When the list is shorter or null,
        // the slots it does not reach are left untouched.
        entity.getDownTags()?.forEachIndexed { index, item ->
            when (index) {
                0 -> {
                    tagsName1.text = item.content
                    tagsIcon1.loadUrl(item.iconUrl)
                    // Opens MoreStoryListActivity with type 1, the tag's id, and its content as
                    // the title. The new listener replaces the one from any earlier bind.
                    downTags1.setOnClickListener {
                        // Assumes the item view's context is an Activity and is still reachable
                        // when clicked.
                        Router.newIntent(context.get() as Activity)
                                .to(MoreStoryListActivity::class.java)
                                .putInt("type", MoreStoryListActivity.TYPE_TAG)
                                .putInt("tagId", item.id)
                                .putString("title", item.content)
                                .launch()
                    }
                }
                1 -> {
                    tagsName2.text = item.content
                    tagsIcon2.loadUrl(item.iconUrl)
                    downTags2.setOnClickListener {
                        Router.newIntent(context.get() as Activity)
                                .to(MoreStoryListActivity::class.java)
                                .putInt("type", MoreStoryListActivity.TYPE_TAG)
                                .putInt("tagId", item.id)
                                .putString("title", item.content)
                                .launch()
                    }
                }
                2 -> {
                    tagsName3.text = item.content
                    tagsIcon3.loadUrl(item.iconUrl)
                    downTags3.setOnClickListener {
                        Router.newIntent(context.get() as Activity)
                                .to(MoreStoryListActivity::class.java)
                                .putInt("type", MoreStoryListActivity.TYPE_TAG)
                                .putInt("tagId", item.id)
                                .putString("title", item.content)
                                .launch()
                    }
                }
                3 -> {
                    tagsName4.text = item.content
                    tagsIcon4.loadUrl(item.iconUrl)
                    downTags4.setOnClickListener {
                        Router.newIntent(context.get() as Activity)
                                .to(MoreStoryListActivity::class.java)
                                .putInt("type", MoreStoryListActivity.TYPE_TAG)
                                .putInt("tagId", item.id)
                                .putString("title", item.content)
                                .launch()
                    }
                }
            }
        }

    }
}
