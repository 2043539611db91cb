/*
 * Shows two ranked-list pages in a ViewPager under a tab strip. Both pages use the same fragment
 * class, and each page gets its own "data_type" argument. The lazily built navigator takes its tab
 * count and titles straight from outerAdapter. Tapping a tab moves the pager to that page.
 * ViewPagerHelper forwards pager scrolling back to the tab strip. initData wires the back button,
 * then attaches the navigator, binds it to the pager and finally installs the adapter.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.ui.fragment.UserBoardListFragment
import midavel.android.amstory.utils.DensityUtil
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.activity_user_board_list.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class UserBoardListActivity : BaseActivity() {
    /**
     * Lazy, so that context is read only when initIndicator first uses it, after the activity
     * exists.
     */
    private val outerNavigator by lazy {
        CommonNavigator(context).also {
            it.scrollPivotX = 0.25f
            // Adjust mode spreads the tabs over the full strip width instead of letting them
            // scroll.
            it.isAdjustMode = true
            it.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return outerAdapter.count
                }

                override fun getTitleView(context: Context, index: Int): SimplePagerTitleView {
                    return SimplePagerTitleView(context).also {
                        it.text = outerAdapter.getPageTitle(index)
                        it.normalColor = context.getColorCompat(R.color.normal_text_primary)
                        // Normal and selected colours are the same, so only the indicator line
                        // marks the active tab.
                        it.selectedColor = context.getColorCompat(R.color.normal_text_primary)
                        it.textSize = 16f
                        it.typeface = Typeface.DEFAULT_BOLD
                        it.setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)
                        it.setOnClickListener {
                            // The second argument turns on smooth scrolling to the tapped page.
                            userBoardPager.setCurrentItem(index, true)
                        }
                    }
                }

                override fun getIndicator(context: Context): LinePagerIndicator {
                    return LinePagerIndicator(context).also {
                        // MODE_EXACTLY draws the line at the fixed 45dp width below, whatever the
                        // title width.
                        it.mode = LinePagerIndicator.MODE_EXACTLY
                        it.lineWidth = dip(45).toFloat()
                        it.lineHeight = dip(4).toFloat()
                        it.roundRadius = dip(2).toFloat()
                        it.setColors(
                                context.getColorCompat(R.color.gradient_end_color_v4),
                                context.getColorCompat(R.color.gradient_start_color_v4)
                        )
                    }
                }

            }
        }
    }
    /**
     * Each page's "data_type" equals its position, so addFragment order decides the argument: the
     * first title gets 0 and the second gets 1.
     */
    val outerAdapter by lazy {
        object :BasePagerAdapter(supportFragmentManager){
            override fun getArgs(position: Int): Bundle?  = bundleOf("data_type" to position)
        }.apply {
            addFragment(UserBoardListFragment::class.java, "全国榜")
            addFragment(UserBoardListFragment::class.java,"地区榜")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
        initIndicator()
    }

    private fun initClick() {
        rxClickWrapper(funcBack) { finish() }
    }

    private fun initIndicator() {
        userBoardTab.navigator =outerNavigator
        ViewPagerHelper.bind(userBoardTab, userBoardPager)
        userBoardPager.adapter = outerAdapter
        // With only two pages, a limit of 3 keeps both fragments alive while the user switches
        // between them.
        userBoardPager.offscreenPageLimit = 3
    }

    override fun getLayoutId(): Int = R.layout.activity_user_board_list
}
