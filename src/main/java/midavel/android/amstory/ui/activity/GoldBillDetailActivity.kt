/*
 * Shows a gold balance screen with two swipeable pages and a cash figure computed from that
 * balance. initData sets up the title bar, gets the account view model, observes its gold value,
 * builds the tab indicator and wires the click target, in that order. Each gold emission stores
 * the value, derives cash from it and redraws both the gold widget and the cash label. Subscribed
 * account events only ask the view model to refresh, and the new values come back through the
 * observer rather than being applied here.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.ui.fragment.GoldBillDetailFragment
import midavel.android.amstory.ui.fragment.GoldBillTaskDetailFragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.activity_gold_bill_detail.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.Subscribe

class GoldBillDetailActivity : BaseActivity() {
    companion object {
        const val TITLE = "饼干盒子"
    }

    /**
     * Last gold value received from the view model; it stays 0 until the first emission arrives.
     */
    private var gold = 0
    /**
     * Set only in the gold observer, derived from gold, and read only by initCash.
     */
    private var cash = 0f
    override fun getLayoutId() = R.layout.activity_gold_bill_detail

    /**
     * Created on first access from initIndicator; the order of addFragment calls fixes the tab
     * order, and iconList must hold one icon pair per page in the same order, or the title
     * callbacks index past its end.
     */
    private val pagerAdapter by lazy {
        object : BasePagerAdapter(supportFragmentManager) {
            /**
             * No arguments bundle is supplied for either page.
             */
            override fun getArgs(position: Int): Bundle? {
                return null
            }
        }.apply {
            addFragment(GoldBillTaskDetailFragment::class.java, "任务")
            addFragment(GoldBillDetailFragment::class.java, "记录")
        }
    }
    private lateinit var userAccountViewModel: UserAccountViewModel

    /**
     * initAccount must run before initObserver, since the observer reads the lateinit view model
     * and would throw if it were still unset.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initTitle()
        initAccount()
        initObserver()
        initIndicator()
        initClick()
    }

    private fun initAccount() {
        userAccountViewModel = ViewModelProviders.of(this).get(UserAccountViewModel::class.java)
        userAccountViewModel.init()
    }

    private fun initObserver() {
        userAccountViewModel.gold.observe(this, object : Observer<Int> {
            // A null emission counts as 0 gold. Cash is gold times 0.0625, so 160 gold gives 10.0
            // and the label then reads 10.00 with the suffix, while 0 gold gives 0.00.
            override fun onChanged(integer: Int?) {
                gold = integer ?: 0
                cash = gold * 0.0625f
                reloadGoldCount()
                initCash()
            }
        })
    }

    private fun initTitle() {
        titleContent.setText(TITLE)
        titleContent.addLeftClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        titleContent.addRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the help page in InformationDetailActivity, passing the page address under
                // Discover.TAG and the page heading under the title key.
                Router.newIntent(context)
                        .to(InformationDetailActivity::class.java)
                        .putString(Discover.TAG, "http://www.storyhelp.example/mp/mobile-front/help")
                        .putString("title", "帮助中心")
                        .launch()
            }
        })
    }

    private fun initClick() {
        rxClickWrapper(clickHelperCookie) {
            Router.newIntent(context).to(CookieChargeAndWithdrawActivity::class.java).launch()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initCash() {
        // Formats to two decimals, so 1.5 shows as 1.50 before the suffix; String.format uses the
        // default locale, which decides the decimal separator.
        actualCash.text = String.format("%.2f", cash) + "元"
    }

    @SuppressLint("CheckResult")
    private fun initIndicator() {
        // Adjust mode spreads the titles across the tab width instead of letting them scroll.
        val navigator = CommonNavigator(this).apply {
            scrollPivotX = 0.15f
            isAdjustMode = true
            adapter = object : CommonNavigatorAdapter() {
                // The tab count comes from the pager adapter, so tabs and pages always match in
                // number.
                override fun getCount() = pagerAdapter.count
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // Despite the variable name, this is a plain CommonPagerTitleView: the text
                    // stays white in every state, and only the leading icon changes with
                    // selection.
                    val colorTransitionPagerTitleView = CommonPagerTitleView(context)
                    val tv = TextView(context)
                    tv.text = pagerAdapter.getPageTitle(index)
                    tv.gravity = Gravity.CENTER
                    tv.textSize = 16f
                    tv.compoundDrawablePadding = dip(7)
                    val params = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
                    params.gravity = Gravity.CENTER
                    colorTransitionPagerTitleView.setContentView(tv, params)

                    colorTransitionPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                            // no-op
                        }

                        // A selected tab shows the second icon of its pair and a deselected tab
                        // the first; index 0 uses the quest pair and index 1 the detail pair.
                        override fun onSelected(index: Int, totalCount: Int) {
                            tv.setTextColor(Color.WHITE)
                            tv.setCompoundDrawablesWithIntrinsicBounds(iconList[index].second, 0, 0, 0)
                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                            // no-op
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            tv.setTextColor(Color.WHITE)
                            tv.setCompoundDrawablesWithIntrinsicBounds(iconList[index].first, 0, 0, 0)
                        }
                    }

                    // Tapping a title moves the pager to that page; the indicator follows through
                    // the binding set up below.
                    colorTransitionPagerTitleView.setOnClickListener { viewPager.currentItem = index }
                    return colorTransitionPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = TriangularPagerIndicator(context)
                    indicator.lineColor = Color.WHITE
                    // With zero line height, only the triangle marker is drawn.
                    indicator.lineHeight = 0
                    return indicator
                }
            }
        }
        // The navigator is attached before the pager gets its adapter and before the two are
        // bound.
        tab.navigator = navigator
        viewPager.adapter = pagerAdapter
        ViewPagerHelper.bind(tab, viewPager)
    }

    /**
     * Each pair is (unselected icon, selected icon). The list is initialised with the activity, so
     * it exists before initIndicator builds any title.
     */
    val iconList = listOf(
            R.drawable.ic_gold_bill_quest to R.drawable.ic_gold_bill_quest_check,
            R.drawable.ic_gold_bill_detail to R.drawable.ic_gold_bill_detail_check
    )

    @SuppressLint("SetTextI18n")
    private fun reloadGoldCount() {
        // Called only from the gold observer, so the widget always shows the latest emitted value.
        cookieContent.setGold(gold)
    }

    @Subscribe
    fun handleReceiveRewardEvent(event: ReceiveRewardEvent) {
        // The claimed reward reaches the balance through the gold observer.
        userAccountViewModel.updateGold()
    }

    @Subscribe
    fun handleUserAccountEvent(event: UserAccountEvent) {
        // Only gold and cash changes trigger a refresh; other event types are ignored. The cash
        // label is recomputed from gold in the observer, not from the result of updateCash.
        when (event.type) {
            UserAccountEventChangeType.UPDATE_GOLD -> {// 更新饼干
                userAccountViewModel.updateGold()
            }
            UserAccountEventChangeType.UPDATE_CASH -> {
                userAccountViewModel.updateCash()
            }
            else -> {}
        }
    }
}
