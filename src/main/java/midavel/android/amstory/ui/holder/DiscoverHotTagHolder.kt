/*
 * Binds the hot-tags row of the discover feed. It wires a "more" link that opens
 * MoreHotTagListActivity and logs an event, and it fills a ViewPager through DiscoverHotTagAdapter
 * with the entity's tags.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.R
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.model.entity.DiscoverBaseEntity
import midavel.android.amstory.model.entity.DiscoverHotTagsEntity
import midavel.android.amstory.ui.activity.MoreHotTagListActivity
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4
import midavel.android.amstory.view.transformer.ZoomOutPageTransformer

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.umeng.analytics.MobclickAgent

class DiscoverHotTagHolder(view: View) : DiscoverBaseHolder(view) {
	val funcMore: TextView = view.findViewById(R.id.funcMore)
	val viewPager: ViewPager = view.findViewById(R.id.viewPager)

	override fun bindData(entity: DiscoverBaseEntity) {
		// Binding stops early for a wrong entity type, null tags or a null context, which leaves
		// the previous listener and pager adapter in place.
		if (entity !is DiscoverHotTagsEntity) return
		if (entity.getTags() == null) return
		if (context.get() == null) return
		funcMore.setOnClickListener {
			Router.newIntent(
					context.get() as Activity)
					.to(MoreHotTagListActivity::class.java).launch()
			MobclickAgent.onEvent(context.get() as Context,
					DiscoverFragmentV4.STATIC_TAG.toString() + "_moreHotTag")
		}
		// A fresh adapter is created on every bind, and it replaces all pages from the previous
		// bind.
		val hotTagAdapter = DiscoverHotTagAdapter(context.get()!!, entity.getTags()!!)
		viewPager.adapter = hotTagAdapter
		// Up to 3 pages on each side of the current one stay attached to the pager.
		viewPager.offscreenPageLimit = 3
		viewPager.setPageTransformer(true, ZoomOutPageTransformer())
		// Starting at index 1 leaves a page on each side when there are at least 3 tags; with a
		// single tag, ViewPager clamps the position to 0.
		viewPager.currentItem = 1
	}
}
