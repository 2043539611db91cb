/*
 * Shows a bottom sheet with two tabbed pages, one to choose a sound effect and one for the effects
 * already added. The shared tab-and-pager layout is inflated, and a pager adapter gets both page
 * classes with their titles. The TabLayout then builds its tabs from that pager. Unlike the music
 * sheet, this sheet offers no refresh method.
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
 * 更换音效：选择音效（EffectChooseFragment）、已添加到各句的音效（EffectCurrentFragment）。
 * 两页操作完成后发出 DismissEffectChangeViewEvent，由宿主关闭本弹窗
 */
class EffectChangeView : BottomSheetDialogFragment() {

    companion object {
        @JvmField
        val TAG: String = EffectChangeView::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.view_simple_tab_with_vp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.content)
        pager.adapter = object : BasePagerAdapter(childFragmentManager) {
            // Returns null at every position, so neither page gets arguments from here.
            override fun getArgs(position: Int): Bundle? = null
        }.apply {
            addFragment(EffectChooseFragment::class.java, "选择音效")
            addFragment(EffectCurrentFragment::class.java, "已添加音效")
        }
        // The tabs are built from the adapter set just above, so this call must come after the
        // adapter is assigned.
        view.findViewById<TabLayout>(R.id.tab).setupWithViewPager(pager)
    }
}
