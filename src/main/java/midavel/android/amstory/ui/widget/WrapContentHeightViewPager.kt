/*
 * Overrides only measurement: every page is measured before the pager itself, and the result
 * replaces the height spec that the parent passes in.
 */
package midavel.android.amstory.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose height is the measured height of its tallest child.
 */
class WrapContentHeightViewPager : ViewPager {

	constructor(context: Context) : super(context) {}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		var maxHeight = 0
		for (i in 0 until childCount) {
			val view = getChildAt(i)
			// An UNSPECIFIED height lets each page report its natural height; for example, pages
			// of 200 and 350 px leave maxHeight at 350.
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED))
			val h = view.measuredHeight
			if (h > maxHeight) {
				maxHeight = h
			}
		}
		// EXACTLY pins the pager to the tallest page no matter what the parent allowed, and with
		// no children that height is 0.
		val heightMeasureSpecCustom = MeasureSpec.makeMeasureSpec(
				maxHeight, MeasureSpec.EXACTLY)
		super.onMeasure(widthMeasureSpec, heightMeasureSpecCustom)
	}
}
