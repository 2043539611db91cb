/*
 * A pager adapter that builds one RecordHotWorkItem view for each work in dataList. It adds the
 * view to the pager when a page is created and removes it when the page is destroyed.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.net.work.bean.Works

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

internal class RecordHotWorkAdapter(val context: Context, val dataList: List<Works>) : PagerAdapter() {
    /**
     * instantiateItem returns the page view itself as the key object, so a plain equality check is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): RecordHotWorkItem {
        val view = RecordHotWorkItem(context, dataList[position])
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Expects the object made by instantiateItem, which is always a View.
        container.removeView(`object` as View)
    }

}
