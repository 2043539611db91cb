/*
 * Shows another user's profile: it reads the user id from the launching intent, loads that user's
 * public info, then wires up their selected baby, follow state, click targets and a two-tab pager
 * of their content. Everything after the first request runs only once the user info comes back
 * valid, because the later steps read the `user` field that request fills. The follow state lives
 * in `isFollow`; the status query and the follow and unfollow requests write it, and the follow
 * button's click reads it to choose which request to send. Each network stream is bound to the
 * activity's DESTROY event, so it is dropped when the activity is destroyed.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.event.FollowStatusChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.loadBlurUrl
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.routeToPlaylist
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.baby.NetBabyHandler
import midavel.android.amstory.net.baby.bean.Baby
import midavel.android.amstory.net.follow.NetFollowHandler
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.User
import midavel.android.amstory.ui.fragment.OtherLikeFragment
import midavel.android.amstory.ui.fragment.PersonalFragmentV4
import midavel.android.amstory.ui.fragment.others.OtherWorksFragment
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils

import android.content.Context
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.trello.rxlifecycle3.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_others.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

class OthersActivity : BaseActivity() {
    companion object {
        const val OTHER_ID = "otherId"

        @JvmField
        public val STATIC_TAG: String = OthersActivity::class.java.simpleName
    }

    /**
     * -1 marks that no id was passed; `initData` stops early on it.
     */
    private var otherId = -1
    private var baby: Baby? = null
    var user: User? = null
    /**
     * Built lazily, so it is first created inside `initIndicator`, after `user` has been set. Each
     * page's arguments then carry the loaded user's id, or -1 if `user` is still null.
     */
    val adapter: BasePagerAdapter by lazy {
        object : BasePagerAdapter(supportFragmentManager) {
            override fun getArgs(position: Int): Bundle {
                return Bundle().apply {
                    // The id is stored under `PersonalFragmentV4.STATIC_TAG`, so the pager
                    // fragments must read it back with that same key.
                    putInt(PersonalFragmentV4.STATIC_TAG, user?.id ?: -1)
                }
            }
        }.apply {
            addFragment(OtherWorksFragment::class.java, "作品")
            addFragment(OtherLikeFragment::class.java, "喜欢")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        // The literal key matches `OTHER_ID`.
        otherId = intent.getIntExtra("otherId", -1)
        if (otherId == -1) {
            return
        }
        val userId = SpUtils.getInstance().userId
        // If the profile is the signed-in user's own, it opens MainActivity with tag "3" and skips
        // every network load. It does not finish this activity.
        if (userId != null && otherId == userId) {
            Router.newIntent(context).to(MainActivity::class.java)
                    .putString(MainActivity.MAIN_TAG, "3")
                    .launch()
            return
        }
        // `bindUntilEvent(DESTROY)` from RxLifecycle ends the stream at destroy, so the result
        // callback can't touch views of a destroyed activity.
        val flowable = NetUserHandler.instance.getUserBaseInfoFlowable(otherId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
        flowable.standardNetRequestThreadTransfer({ result ->
            if (result.checkResultValid()) {
                user = result.obj
                loadUserData(result.obj)
                initBaby()
                initClick()
                initIndicator()
                getUserFollowingStatus(user)
                loadUserData(result.obj)
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Starts false, so a tap on the follow button before the status query answers sends a follow
     * request.
     */
    private var isFollow = false
    private fun loadUserData(user: User) {
        // The same avatar URL is loaded twice: blurred with a value of 20 as the large background,
        // and plain as the avatar.
        personBigBlurAvatar.loadBlurUrl(user.headImgUrl, 20)
        personAvatar.loadUrl(user.headImgUrl)
        personNickname.text = user.nickname
        // Each count is put under its label on a second line, e.g. followerCount 12 gives the
        // label, a line break, then 12.
        funcFans.text = "粉丝\n${user.followerCount}"
        funcFollow.text = "关注\n${user.followeeCount}"
        funcBadge.text = "徽章\n${user.badgeNum}"
    }

    override fun getLayoutId(): Int = R.layout.activity_others

    /**
     * Null-safe, so it can be called with the nullable `user` field directly.
     */
    private fun getUserFollowingStatus(user: User?) {
        user ?: return
        NetFollowHandler.getInstance().getFollowingStatus(user.id, object : BaseCallback<Int> {
            override fun result(i: Int, integer: Int?): Boolean {
                // A first argument of 1 counts as success; only then is the second value read as a
                // status code.
                if (i == 1) {
                    // statuses 1 and 3 count as followed, 0 and 2 as not followed
                    when (integer) {
                        0 -> {
                            isFollow = false
                        }
                        1 -> {
                            isFollow = true
                        }

                        2 -> {
                            isFollow = false
                        }

                        3 -> {
                            isFollow = true
                        }
                    }
                    // A status outside 0 to 3 leaves `isFollow` unchanged, but the button is still
                    // redrawn from it.
                    setInteractStatus(isFollow)
                } else {
                    ToastUtils.showToast("获取关注状态失败")
                }
                return false
            }
        })
    }

    /**
     * It does nothing when `user` is null. The selected baby is looked up by the viewed user's id.
     */
    private fun initBaby() {
        user?.let {
            val flowable = NetBabyHandler.getInstance()
                    .getSelectedBabyFlowable(it.id)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
            flowable.standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    baby = it.obj
                    loadBaby(it.obj)
                } else {
                    // A result that is not valid is treated like having no baby, which hides the
                    // baby rows.
                    loadBaby(null)
                }
            }, {
                it.printStackTrace()
                customToast("获取宝宝信息异常")
            })
        }
    }


    private fun loadBaby(baby: Baby?) {
        val birthday = baby?.birthday
        personBabyName.text = "宝宝姓名：${baby?.babyName}"
        // The birthday is cut to at most 10 characters: a 19-character value keeps its first 10,
        // and a 7-character one stays whole.
        personBabyAge.text = "宝宝生日：${birthday?.substring(0, Math.min(birthday.length, 10))}"
        // Both rows are shown only when a baby object exists.
        listOf(personBabyName, personBabyAge).changeVisibility(baby != null)
    }

    private fun follow(other: User?) {
        other ?: return
        val flowable = NetFollowHandler.getInstance().followFlowable(other.id.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
        flowable.standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                isFollow = true
                setInteractStatus(true)
                // The event is posted only after the server confirms, so other screens listening
                // for follow changes refresh only on a real change.
                EventBus.getDefault().post(FollowStatusChangeEvent())
            } else {
                customToast("关注失败")
            }
        }, {
            it.printStackTrace()
            customToast("关注异常")
        })
    }

    /**
     * Only changes how the button looks; the caller must keep `isFollow` in step with it.
     */
    private fun setInteractStatus(currentFollow: Boolean) {
        if (currentFollow) {
            funcFollowStatus.text = "已关注"
            funcFollowStatus.setBackgroundResource(R.drawable.shape_round_rectangle_followed)
            funcFollowStatus.textColor = getColorCompat(R.color.followed_color)
        } else {
            funcFollowStatus.text = "关注"
            funcFollowStatus.setBackgroundResource(R.drawable.shape_round_corner_v4)
            funcFollowStatus.textColor = getColorCompat(R.color.white)
        }
    }

    /**
     * Mirrors `follow`: on a valid result it clears `isFollow`, redraws the button and posts the
     * same change event.
     */
    private fun unFollow(other: User?) {
        other ?: return
        val flowable = NetFollowHandler.getInstance().unfollowFlowable(other.id.toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
        flowable.standardNetRequestThreadTransfer({
            if (it.checkResultValid()) {
                isFollow = false
                setInteractStatus(false)
                EventBus.getDefault().post(FollowStatusChangeEvent())
            } else {
                ToastUtils.showToast("取消关注失败")
            }
        }, {
            it.printStackTrace()
            customToast("取消关注异常")
        })
    }

    private fun initClick() {
        rxClickWrapper(funcFollowStatus) {
            // When `showLogin()` returns true, the tap stops here and no request is sent.
            if (showLogin()) {
                return@rxClickWrapper
            }
            // The current `isFollow` picks the request, so each confirmed tap toggles the state.
            if (isFollow) {
                unFollow(user)
            } else {
                follow(user)
            }
        }

        rxClickWrapper(funcPlaylist) {
            (context as BaseActivity).routeToPlaylist(funcPlaylist)
        }

        rxClickWrapper(funcBack) {
            finish()
        }
        rxClickWrapper(funcFollow) {
            // The followee and fan lists open the same screen, told apart only by type "1" or "2",
            // with the whole user passed in the bundle.
            Router.newIntent(context)
                    .data(bundleOf("type" to "1", "user" to user))
                    .to(InteractActivity::class.java)
                    .launch()
        }
        rxClickWrapper(funcFans) {
            Router.newIntent(context)
                    .data(bundleOf("type" to "2", "user" to user))
                    .to(InteractActivity::class.java)
                    .launch()
        }
        rxClickWrapper(funcBadge) {
            Router.newIntent(context)
                    .to(BadgeActivity::class.java)
                    .launch()
        }
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(context)
        // Positions the tabs so the selected one scrolls toward a quarter of the strip's width.
        commonNavigator.scrollPivotX = 0.25f
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from the pager adapter, so it is two here.
            override fun getCount(): Int = adapter.count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = SimplePagerTitleView(context)
                title.text = adapter.getPageTitle(index)
                title.normalColor = ContextCompat.getColor(context, R.color.normal_text_less_dark)
                title.selectedColor = ContextCompat.getColor(context, R.color.app_normal_v3)
                title.textSize = 16f
                title.setPadding(DensityUtil.dip2px(20F), 0, DensityUtil.dip2px(20F), 0)
                // Tapping a title scrolls the pager to that page; the tab strip and pager are also
                // tied together further down.
                title.setOnClickListener {
                    personViewPager.setCurrentItem(index, true)
                }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // In exact mode the underline has a fixed width, set on the next line to 24dp.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DensityUtil.dip2px(24F).toFloat()
                indicator.setColors(getColorCompat(R.color.gradient_end_color_v4),
                        getColorCompat(R.color.gradient_start_color_v4))
                return indicator
            }

        }
        personListTab.navigator = commonNavigator
        ViewPagerHelper.bind(personListTab, personViewPager)
        // The adapter is attached after the navigator, and reading `adapter` here is what first
        // creates it.
        personViewPager.adapter = adapter
        // With a limit of 3 and only two pages, both fragments stay in memory once created.
        personViewPager.offscreenPageLimit = 3
    }
}
