/*
 * A card built in code for one TagRelation. It inflates item_dicover_hot_tags into itself and
 * shows the tag icon and name. Tapping the icon opens TagActivityV4 with the tag id and logs an
 * analytics event.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.kit.inflate
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.ui.activity.TagActivityV4
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.umeng.analytics.MobclickAgent

import java.util.HashMap

/**
 * The only constructor takes a Context and a TagRelation, so this view cannot be inflated from
 * XML; the lint warning about that is suppressed.
 */
@SuppressLint("ViewConstructor")
class DiscoverHotTagItem(context: Context, tagRelation: TagRelation) :
		CardView(context) {
	init {
		this.inflate(R.layout.item_dicover_hot_tags, true)
		val tagsCover = findViewById<ImageView>(R.id.tagsCover)
		tagsCover.loadUrl(tagRelation.iconUrl)

		val hotTagsName = findViewById<TextView>(R.id.hotTagsName)
		hotTagsName.text = tagRelation.content

		// Only the cover image reacts to taps, not the rest of the card; the view is looked up by
		// id again here instead of reusing tagsCover.
		findViewById<ImageView>(R.id.tagsCover).setOnClickListener {
			// The context given to the constructor must be an Activity, or this cast throws; the
			// tag id is passed under TagActivityV4.STATIC_TAG.
			Router.newIntent(context as Activity).to(TagActivityV4::class.java).putInt(TagActivityV4.STATIC_TAG, tagRelation.id).launch()
			val map: MutableMap<String, String> = HashMap()
			map["tagId"] = tagRelation.id.toString()
			MobclickAgent.onEvent(
					this@DiscoverHotTagItem.context,
					DiscoverFragmentV4.STATIC_TAG.toString() + "_toTagActivity", map
			)
		}
	}
}
