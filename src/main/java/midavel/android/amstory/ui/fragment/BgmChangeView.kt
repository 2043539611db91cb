/*
 * Shows a bottom sheet with two tabbed pages, one to choose background music and one for the
 * current music. The shared tab-and-pager layout is inflated, and a pager adapter is filled with
 * the two page classes and their titles. The TabLayout is then tied to the pager. updateData()
 * passes a refresh on to the current-music page, but only when the child fragment manager already
 * holds it.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.adapter.BasePagerAdapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout

/**
 * 更换背景音乐：选择背景音乐（BgmChooseFragment）、调节当前背景音乐（AdjustBgmVolumeFragment）。
 * 两页在选中或删除后发出 DismissBgmChangeViewEvent，由宿主关闭本弹窗
 */
class BgmChangeView : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.view_simple_tab_with_vp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.content)
        pager.adapter = object : BasePagerAdapter(childFragmentManager) {
            // Returns null for every position, so no page-specific arguments are supplied from
            // here.
            override fun getArgs(position: Int): Bundle? = null
        }.apply {
            addFragment(BgmChooseFragment::class.java, "选择背景音乐")
            addFragment(AdjustBgmVolumeFragment::class.java, "当前背景音乐")
        }
        // The tabs are filled from the pager's adapter, so the adapter has to be set before this
        // call.
        view.findViewById<TabLayout>(R.id.tab).setupWithViewPager(pager)
    }

    /**
     * 宿主的背景音乐变了：正在显示时刷新当前背景音乐页
     */
    fun updateData() {
        // A fragment that is not attached cannot use childFragmentManager, so the refresh is
        // skipped. If the page has not been created yet, filterIsInstance finds nothing and the
        // refresh does nothing.
        if (isAdded) {
            childFragmentManager.fragments.filterIsInstance<AdjustBgmVolumeFragment>().forEach { it.updateData() }
        }
    }
}
