/*
 * Shows the user's stories in a two-page pager, passed and under review/rejected, with a
 * magicindicator tab bar. The bar's CommonNavigator takes its count and titles from the same
 * outerAdapter that feeds the pager, so both stay in step. Clicking a title scrolls the pager, and
 * ViewPagerHelper links the bar to the pager. initData reads the intent, wires the back and
 * new-story buttons, then builds the indicator and attaches the adapter. finish can reopen
 * MainActivity on tab "3".
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.ui.fragment.MyCheckingOriginStoryFragment
import midavel.android.amstory.ui.fragment.MyPassedOriginStoryFragment
import midavel.android.amstory.utils.DensityUtil

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_my_origin_story_v4.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 *  我的故事 4.x
 */
class MyOriginStoryV4 : BaseActivity() {

    /**
     * Set from the ROUTE_TO_MAIN extra in initIntent, defaulting to false, and checked in finish.
     */
    private var routeToMain = false

    /**
     * Page 0 is the passed-story fragment and page 1 the checking/rejected one. getArgs returns
     * null, so neither fragment gets arguments. Its count and titles also drive the tab bar.
     */
    internal val outerAdapter by lazy {
        object : BasePagerAdapter(supportFragmentManager) {
            override fun getArgs(position: Int): Bundle? {
                return null
            }
        }.apply {
            addFragment(MyPassedOriginStoryFragment::class.java, "已通过")
            addFragment(MyCheckingOriginStoryFragment::class.java, "审核中/未通过")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_my_origin_story_v4

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initIntent()
        initClick()
        initIndicator()
    }

    private fun initIntent() {
        routeToMain = intent.getBooleanExtra(ROUTE_TO_MAIN, false)
    }

    private fun initClick() {
        rxClickWrapper(funcBack) { finish() }
        // Opens the story creation screen without closing this one.
        rxClickWrapper(funcNewOriginStory) {
            Router.newIntent(context).to(CreateOriginStoryActivityV4::class.java).launch()
        }
    }

    private fun initIndicator() {
        myOriginStoryListTab.let {
            val commonNavigator = CommonNavigator(context)
            // isAdjustMode spreads the titles across the bar's width instead of letting them
            // scroll.
            commonNavigator.scrollPivotX = 0.25f
            commonNavigator.isAdjustMode = true

            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // The tab count always equals the pager's page count, so adding a fragment to
                    // outerAdapter also adds a tab.
                    return outerAdapter.count
                }

                override fun getTitleView(context: Context, index: Int): SimplePagerTitleView {
                    val simplePagerTitleView = SimplePagerTitleView(context)
                    // The title comes from the pager adapter's page titles; the unselected color
                    // is normal_text_less_dark and the selected color is app_normal_v3.
                    simplePagerTitleView.text = outerAdapter.getPageTitle(index)
                    simplePagerTitleView.normalColor = ContextCompat.getColor(context,
                            R.color.normal_text_less_dark)
                    simplePagerTitleView.selectedColor = ContextCompat.getColor(context,
                            R.color.app_normal_v3)
                    simplePagerTitleView.textSize = 16f
                    simplePagerTitleView.setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)
                    // Selecting a title scrolls the pager smoothly to the same index.
                    simplePagerTitleView.setOnClickListener {
                        myOriginStoryListPager.setCurrentItem(index, true)
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): LinePagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed lineWidth of 24dp converted to
                    // pixels, rather than matching the title width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineWidth = DensityUtil.dip2px(24f).toFloat()

                    indicator.setColors(ContextCompat.getColor(context, R.color.app_normal_v3))
                    return indicator
                }
            }

            it.navigator = commonNavigator
        }
        ViewPagerHelper.bind(myOriginStoryListTab, myOriginStoryListPager)
        myOriginStoryListPager.adapter = outerAdapter
        // With only two pages, a limit of 3 keeps both fragments alive once created instead of
        // destroying the off-screen one.
        myOriginStoryListPager.offscreenPageLimit = 3
    }

    companion object {
        const val ROUTE_TO_MAIN = "route_to_main"
    }

    /**
     * The activity is finished first. When routeToMain is set, MainActivity is launched with
     * MAIN_TAG "3" and fade animations.
     */
    override fun finish() {
        super.finish()
        if (routeToMain) {
            Router.newIntent(context).to(MainActivity::class.java)
                    .putString(MainActivity.MAIN_TAG, "3")
                    .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                    .launch()
        }
    }

}
