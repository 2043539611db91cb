/*
 * ViewPager adapter that builds one TalkHotWorkItem card per Works entry. Each page view is itself
 * the key returned by instantiateItem, so isViewFromObject compares the two directly and
 * destroyItem removes that same view from the container.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.net.work.bean.Works
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

internal class TalkHotWorkAdapter(val context: Context, val dataList: List<Works>) : PagerAdapter() {
  override fun isViewFromObject(view: View, `object`: Any): Boolean {
    return view == `object`
  }

  override fun getCount(): Int {
    return dataList.size
  }

  override fun instantiateItem(container: ViewGroup, position: Int): TalkHotWorkItem {
    val item = TalkHotWorkItem(context, dataList[position])
    container.addView(item)
    return item
  }

  override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    container.removeView(`object` as View)
  }
}
