/*
 * Shows one tag's detail screen: it reads a tag id from the intent, requests the tag's detail,
 * fills the header and follow button, then builds a three-page pager of work lists with a tab
 * indicator. initData runs the steps in a fixed order: hide the screen, read the intent, start the
 * detail request, then attach the click handlers. The pager and indicator are built only after a
 * valid detail response, so a failed request leaves the tabs empty. isFollow is shared by the
 * detail load, the follow and unfollow callbacks and the follow-button click, which uses it to
 * pick the request to send. Every request is bound to the DESTROY event, so its callbacks end once
 * the activity is destroyed.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.routeToPlaylist
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.NetTagHandlerV4
import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.ui.fragment.TagWorkListFragment
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.ToastUtils
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_tag_v4.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class TagActivityV4 : BaseActivity() {

    /**
     * Holds the follow state last confirmed by the server. It changes only after a valid detail,
     * follow or unfollow response.
     */
    private var isFollow = false
    /**
     * initIntent replaces the -1 start value, falling back to 0 when the extra is missing. The
     * same id goes to every request and to each page's arguments.
     */
    private var tagId = -1

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        // Must run before loadData so the detail request uses the id from the intent rather than
        // -1.
        initIntent()
        loadData()
        initClick()
    }

    private fun initIntent() {
        tagId = intent.getIntExtra(STATIC_TAG, 0)
    }

    private fun initClick() {
        rxClickWrapper(funcFollowStatus) {
            // When showLogin() returns true, the click ends here and no request is sent.
            if (showLogin()) return@rxClickWrapper
            // Chooses the request from the last confirmed state, not from the button's text.
            if (isFollow) {
                unFollow()
            } else {
                follow()
            }
        }

        rxClickWrapper(funcPlaylist) {
            (context as BaseActivity) routeToPlaylist this.funcPlaylist
        }

        rxClickWrapper(funcBack) {
            finish()
        }
    }

    private fun loadData() {
        NetTagHandlerV4.instance
                .tagDetail(tagId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    // Only a valid response builds the indicator and pager, and both are built
                    // after the header is filled.
                    if (it.checkResultValid()) {
                        initView(it.obj)
                        initIndicator()
                    } else {
                        // initView(null) returns at once, so the header keeps its layout defaults
                        // and only the toast shows.
                        initView(null)
                        customToast(it.getErrorMessage("获取标签信息失败"))
                    }
                }, {
                    // Network or parsing failures show a fixed message and also skip building the
                    // pager.
                    it.printStackTrace()
                    customToast("获取标签信息异常")
                })
    }

    private fun initView(tagRelation: TagRelation?) {
        tagRelation ?: return
        appBarTitle.text = tagRelation.content
        tagDetailCover.loadUrl(tagRelation.iconUrl)
        // collect status 2 means the tag is followed
        isFollow = tagRelation.collect_status == 2
        setInteractStatus(isFollow)
    }

    private fun follow() {
        // Sends 1 as the second argument of collectTag; unFollow sends 2 through the same call.
        NetTagHandlerV4.instance
                .collectTag(tagId, 1)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        isFollow = true
                        setInteractStatus(true)
                    } else {
                        customToast(it.getErrorMessage("关注标签失败"))
                    }
                }, {
                    it.printStackTrace()
                    customToast("关注标签异常")
                })
    }

    private fun unFollow() {
        NetTagHandlerV4.instance
                .collectTag(tagId, 2)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        isFollow = false
                        setInteractStatus(false)
                    } else {
                        // Shows a fixed text through ToastUtils instead of the server's error
                        // message.
                        ToastUtils.showToast("取消关注失败")
                    }
                }, {
                    it.printStackTrace()
                    customToast("取消关注异常")
                })
    }

    /**
     * Only restyles the button; callers must update isFollow themselves to keep the two in step.
     */
    private fun setInteractStatus(currentFollow: Boolean) {
        if (currentFollow) {
            funcFollowStatus.text = "已关注"
            funcFollowStatus.setBackgroundResource(R.drawable.shape_round_rectangle_followed)
            funcFollowStatus.setTextColor(getColorCompat(R.color.followed_color))
        } else {
            funcFollowStatus.text = "关注"
            funcFollowStatus.setBackgroundResource(R.drawable.shape_round_corner_v4)
            funcFollowStatus.setTextColor(getColorCompat(R.color.white))
        }
    }

    /**
     * The adapter is created lazily, the first time initIndicator reads it, which is after tagId
     * is set. Example: the page at position 0 gets type 1, and the page at position 2 gets type 3.
     */
    private val adapter : BasePagerAdapter by lazy {
        object : BasePagerAdapter(supportFragmentManager) {

            // work list types start at 1, matching the page order
            override fun getArgs(position: Int): Bundle {
                return bundleOf(STATIC_TAG to tagId, WORK_LIST_TYPE to (position + 1))
            }

        }.apply {
            // The order of these calls sets both the tab order and the position, and so the type
            // each page receives.
            this.addFragment(TagWorkListFragment::class.java, "最新")
            this.addFragment(TagWorkListFragment::class.java, "热门")
            this.addFragment(TagWorkListFragment::class.java, "评论")
        }
    }

    private fun initIndicator() {
        // Each title's text comes from the pager adapter, so titles and pages always match in
        // count and order.
        val navigator = CommonNavigator(context)
        navigator.scrollPivotX = 0.25F
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return adapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                return SimplePagerTitleView(context).apply {
                    text = adapter.getPageTitle(index)
                    normalColor = ContextCompat.getColor(context, R.color.normal_text_primary)
                    selectedColor = ContextCompat.getColor(context, R.color.app_normal_v3)
                    textSize = 16f
                    setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)
                    // Tapping a title scrolls the pager to that page with animation.
                    setOnClickListener {
                        tagWorkListPager.setCurrentItem(index, true)
                    }
                }
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineWidth = DensityUtil.dip2px(24f).toFloat()
                    setColors(getColorCompat(R.color.gradient_end_color_v4), getColorCompat(R.color.gradient_start_color_v4))
                }
            }
        }
        tagWorkListTab.navigator = navigator
        // Links the indicator to the pager's scroll and selection events, so the line follows
        // swipes.
        ViewPagerHelper.bind(tagWorkListTab, tagWorkListPager)
        tagWorkListPager.adapter = adapter
        // A limit of 3 covers all other pages of the three, so switching tabs keeps every page
        // alive instead of recreating it.
        tagWorkListPager.offscreenPageLimit = 3
    }

    override fun getLayoutId(): Int = R.layout.activity_tag_v4

    companion object {

        /**
         * This is the bundle key under which getArgs stores each page's list type.
         */
        const val WORK_LIST_TYPE = "WORK_LIST_TYPE"

        @JvmField
        val STATIC_TAG: String = TagActivityV4::class.java.simpleName
    }

}
