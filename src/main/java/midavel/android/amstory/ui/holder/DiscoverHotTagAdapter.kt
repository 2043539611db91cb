/*
 * A pager adapter that builds one DiscoverHotTagItem per TagRelation and adds it to the container.
 * The view itself is returned as the page key, so isViewFromObject is a plain equality check and
 * destroyItem removes that same view.
 */
package midavel.android.amstory.ui.holder

import midavel.android.amstory.net.story.bean.TagRelation

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class DiscoverHotTagAdapter(val context: Context, val dataList: List<TagRelation>) : PagerAdapter() {
	override fun isViewFromObject(view: View, `object`: Any): Boolean {
		return view == `object`
	}

	override fun getCount(): Int {
		return dataList.size
	}

	override fun instantiateItem(container: ViewGroup, position: Int): DiscoverHotTagItem {
		// A new item view is built every time a page is instantiated, and nothing is cached
		// between calls.
		val hotTagItem = DiscoverHotTagItem(context, dataList[position])
		container.addView(hotTagItem)
		return hotTagItem
	}

	override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
		container.removeView(`object` as View)
	}
}
