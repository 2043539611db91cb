/*
 * Shows the signed-in user's profile screen: a header with avatar and counts, the selected baby,
 * and a two-tab pager of the user's works. initData registers every click handler first, then
 * starts the user-info and reading-leader status requests side by side. Only a valid user response
 * fills the header, builds the tab indicator and then fetches the selected baby by that user's id.
 * The fields user, baby and applyStatus keep the latest responses and are read later by click
 * handlers, menu routing and pager arguments. Each request is bound to the fragment's DESTROY
 * event, and event-bus subscribers re-run the fetches when user, follow or baby data change.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.event.CurrentBabyChangeEvent
import midavel.android.amstory.event.FollowStatusChangeEvent
import midavel.android.amstory.event.UserInfoChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.ViewPagerHelper
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.loadBlurUrl
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.routeToPlaylist
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.baby.NetBabyHandler
import midavel.android.amstory.net.baby.bean.Baby
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.User
import midavel.android.amstory.ui.activity.AddBabyActivity
import midavel.android.amstory.ui.activity.BabyInfoActivity
import midavel.android.amstory.ui.activity.BadgeActivity
import midavel.android.amstory.ui.activity.CookieShopActivity
import midavel.android.amstory.ui.activity.GoldBillDetailActivity
import midavel.android.amstory.ui.activity.IAmSparkActivity
import midavel.android.amstory.ui.activity.InteractActivity
import midavel.android.amstory.ui.activity.MyAccountActivity
import midavel.android.amstory.ui.activity.MyDraftActivity
import midavel.android.amstory.ui.activity.MyOriginStoryV4
import midavel.android.amstory.ui.activity.MyPlanActivity
import midavel.android.amstory.ui.activity.ProjectSparkActivity
import midavel.android.amstory.ui.activity.ProjectSparkApplyProgressActivity
import midavel.android.amstory.ui.activity.RecordGroupListActivity
import midavel.android.amstory.ui.activity.ShareWorkTestView
import midavel.android.amstory.ui.activity.SoundCheckInActivity
import midavel.android.amstory.ui.activity.UserInfoActivity
import midavel.android.amstory.ui.activity.UserSettingActivity
import midavel.android.amstory.ui.activity.review.MyStoryReviewActivity
import midavel.android.amstory.ui.fragment.others.OtherWorksFragment
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.SpUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.trello.rxlifecycle3.android.FragmentEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_personal_v4.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.Subscribe
import kotlin.math.min

class PersonalFragmentV4() : BaseFragment() {



    /**
     * Set only by a valid initBaby response and handed to UserInfoActivity by the edit click. An
     * invalid response calls loadBaby(null) but leaves this field at its previous value.
     */
    private var baby: Baby? = null

    
    /**
     * Null until the first valid initUser response. The follow, fans and edit clicks bundle it as
     * it is at tap time, so a tap before loading passes null.
     */
    var user: User? = null

    /**
     * Stays -1 until a valid verify-status response arrives; a failed or invalid request keeps the
     * previous value. routeToReadLeader maps it to a screen.
     */
    private var applyStatus = -1

    /**
     * Built on first access, which happens in initIndicator after user has been set. getArgs runs
     * for each page and passes the user's id under STATIC_TAG, or -1 when user is null. The two
     * addFragment calls make count 2, which the indicator reads.
     */
    private val adapter: BasePagerAdapter by lazy {
        object : BasePagerAdapter(childFragmentManager) {
            override fun getArgs(position: Int): Bundle? {
                return bundleOf(
                        STATIC_TAG to (user?.id ?: -1)
                )
            }
        }.apply {
            addFragment(OtherWorksFragment::class.java, "作品")
            addFragment(WorkSetFragment::class.java, "作品集")
        }
    }

    companion object {
        @JvmField
        val STATIC_TAG = PersonalFragmentV4::class.java.simpleName

    }


    override fun getLayoutId() = R.layout.fragment_personal_v4

    /**
     * Click handlers are registered before any data arrives. They read user and baby only when
     * tapped, so registering them early is fine.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initClick()

        initUserClick()
        initBabyClick()

        initUser()

        initApplyStatus()
    }

    /**
     * Also re-run by the user-info and follow-change subscribers. Each valid response therefore
     * reloads the header, rebuilds the indicator and reassigns the pager adapter, then re-fetches
     * the baby.
     */
    private fun initUser() {

        NetUserHandler.instance
                .userSelfInfoFlowable
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    // On an invalid result only a toast is shown, and the previous header and user
                    // stay in place.
                    if (it.checkResultValid()) {
                        user = it.obj
                        loadUserData(it.obj)

                        // Both calls must come after user is set: the pager arguments read
                        // user.id, and initBaby sends no request while user is null.
                        initIndicator()
                        initBaby()
                    } else {
                        customToast("获取用户信息失败")
                    }
                },
                        {
                            it.printStackTrace()
                            customToast("获取用户信息异常")
                        })
    }

    private fun initApplyStatus() {
        NetReadLeaderHandler.instance
                .verifyStatusFlowable
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        // Only a valid result overwrites the status; any other result or an error
                        // leaves routeToReadLeader using the current value.
                        applyStatus = it.obj
                    }
                },
                        {
                            it.printStackTrace()
                        })
    }

    private fun initBaby() {
        // When user is still null, as with a baby-change event before the first profile load,
        // nothing is requested.
        user?.let {
            val userId = it.id

            NetBabyHandler.getInstance()
                    .getSelectedBabyFlowable(userId)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .standardNetRequestThreadTransfer({
                        if (it.checkResultValid()) {
                            baby = it.obj
                            // The selected baby is also stored in the SpUtils singleton, besides
                            // the field and the UI.
                            SpUtils.getInstance().baby = it.obj
                            loadBaby(it.obj)
                        } else {
                            // An invalid result switches the view to its add-baby state, while the
                            // baby field keeps its old value.
                            loadBaby(null)
                        }
                    },
                            {
                                it.printStackTrace()
                                customToast("获取宝宝信息异常")
                            })
        }
    }

    private fun loadBaby(baby: Baby?) {
        val sex = baby?.sex
        val birthday = baby?.birthday

        // With a null baby the template prints the text "null", but the next visibility call hides
        // both labels in that case.
        personBabyName.text = "宝宝姓名：${baby?.babyName}"
        // Keeps at most the first 10 characters. A 19-character value is cut to 10, a 6-character
        // value stays whole, and min stops substring from going out of range. A null birthday
        // gives null through the safe call.
        personBabyAge.text = "宝宝生日：${birthday?.substring(0, min(birthday?.length ?: 0, 10))}"

        listOf(personBabyName, personBabyAge).changeVisibility(baby != null)

        // "1" selects the boy icon and "0" the girl icon, and both open BabyInfoActivity. Any
        // other sex value, a null sex or no baby at all shows the add icon, which opens
        // AddBabyActivity with Type.ADD.
        sex?.let {
            when {
                sex == "1" -> {
                    personBabySex.setImageResource(R.drawable.ic_baby_boy_small)
                    rxClickWrapper(personBabySex) {
                        Router.newIntent(activity)
                                .to(BabyInfoActivity::class.java)
                                .launch()
                    }
                }
                sex == "0" -> {
                    personBabySex.setImageResource(R.drawable.ic_baby_girl_small)
                    rxClickWrapper(personBabySex) {
                        Router.newIntent(activity)
                                .to(BabyInfoActivity::class.java)
                                .launch()
                    }
                }
                else -> {
                    personBabySex.setImageResource(R.drawable.ic_baby_func_add_v4)
                    rxClickWrapper(personBabySex) {
                        Router.newIntent(activity)
                                .to(AddBabyActivity::class.java)
                                .data(bundleOf("type" to AddBabyActivity.Type.ADD))
                                .launch()
                    }
                }
            }
        } ?: run {
            personBabySex.setImageResource(R.drawable.ic_baby_func_add_v4)
            rxClickWrapper(personBabySex) {
                Router.newIntent(activity)
                        .to(AddBabyActivity::class.java)
                        .data(bundleOf("type" to AddBabyActivity.Type.ADD))
                        .launch()
            }
        }
    }

    private fun initUserClick() {
        // funcFollow sends type "1" and funcFans sends type "2" to the same InteractActivity, each
        // along with the current user.
        rxClickWrapper(funcFollow) {
            Router.newIntent(activity)
                    .data(bundleOf("type" to "1", "user" to user))
                    .to(InteractActivity::class.java)
                    .launch()
        }

        rxClickWrapper(funcFans) {
            Router.newIntent(activity)
                    .data(bundleOf("type" to "2", "user" to user))
                    .to(InteractActivity::class.java)
                    .launch()
        }
    }

    private fun loadUserData(user: User) {
        personBigBlurAvatar.loadBlurUrl(user.headImgUrl, 20)
        personAvatar.loadUrl(user.headImgUrl)
        personNickname.text = user.nickname

        // Each label puts the count on a second line beneath its caption.
        funcFans.text = "粉丝\n${user.followerCount}"
        funcFollow.text = "关注\n${user.followeeCount}"
        funcBadge.text = "徽章\n${user.badgeNum}"
    }

    private fun initClick() {
        rxClickWrapper(funcSetting) {
            Router.newIntent(activity)
                    .to(UserSettingActivity::class.java)
                    .launch()
        }

        // Casts the host activity to BaseActivity when tapped, so the fragment must sit in a
        // BaseActivity or the cast throws.
        rxClickWrapper(funcPlaylist) {
            (activity as BaseActivity).routeToPlaylist(funcPlaylist)
        }

        rxClickWrapper(funcMore) {
            showMoreDropDown(funcMore)
        }

        rxClickWrapper(funcBadge) {
            Router.newIntent(activity)
                    .to(BadgeActivity::class.java)
                    .launch()
        }
    }

    private fun initBabyClick() {
        // Despite its name, initBabyClick opens UserInfoActivity and passes both the user and the
        // baby.
        rxClickWrapper(funcEdit) {
            Router.newIntent(activity)
                    .data(bundleOf("user" to user, "baby" to baby))
                    .to(UserInfoActivity::class.java)
                    .launch()
        }
    }

    /**
     * Called after every valid initUser, so a fresh navigator is set and bound each time. Its
     * count comes from the pager adapter, which gives two tabs.
     */
    private fun initIndicator() {
        val navigator = CommonNavigator(context)
        navigator.scrollPivotX = 0.25f
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return adapter.count
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineWidth = DensityUtil.dip2px(24f).toFloat()
                indicator.setColors(ContextCompat.getColor(context, R.color.app_normal_v3))

                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = SimplePagerTitleView(context)
                titleView.text = adapter.getPageTitle(index)
                titleView.setNormalColor(ContextCompat.getColor(context, R.color.normal_text_less_dark))
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.app_normal_v3))
                titleView.textSize = 16f
                titleView.setPadding(DensityUtil.dip2px(20f), 0, DensityUtil.dip2px(20f), 0)

                titleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Tapping a title scrolls the pager to that tab with animation.
                        // ViewPagerHelper.bind keeps the indicator in step when the user swipes
                        // instead.
                        personViewPager.setCurrentItem(index, true)
                    }
                })

                return titleView
            }

        }
        personListTab.setNavigator(navigator)
        ViewPagerHelper.bind(personListTab, personViewPager)

        personViewPager.adapter = adapter
        // A limit of 3 is above the two pages, so both tab fragments stay alive when off screen.
        personViewPager.offscreenPageLimit = 3
    }


    private fun showMoreDropDown(view: View) {

        // The click is logged before the activity check, so it is logged even when no menu is
        // shown.
        MobclickAgent.onEvent(activity, "${TAG}_clickMore")
        activity?.let {
            // One Router is created per menu and reused by whichever item is picked.
            val router = Router.newIntent(it)

            val menu = PopupMenu(it, view)
            menu.menuInflater.inflate(R.menu.person_popup_menu, menu.menu)
            menu.setOnMenuItemClickListener {
                // A new map is made for each item click. Each branch stores menuName through apply
                // on the value launch returns, so the name is set after the screen starts.
                // funcTestFunction sets no name, so its event is logged with an empty map.
                val map = mutableMapOf<String,String>()
                when (it.itemId) {

                    R.id.funcSoundCheck -> router.to(SoundCheckInActivity::class.java).launch().apply {
                        map["menuName"]="funcSoundCheck"
                    }

                    R.id.funcMyReadPlan -> router.to(MyPlanActivity::class.java).launch().apply{
                        map["menuName"]="funcMyReadPlan"
                    }

                    R.id.funcMyOriginStory -> router.to(MyOriginStoryV4::class.java).launch().apply{
                        map["menuName"]="funcMyOriginStory"
                    }

                    R.id.funcCookieShop -> router.to(CookieShopActivity::class.java).launch().apply {
                        map["menuName"]="funcCookieShop"
                    }
                    R.id.funcMyAccount -> router.to(MyAccountActivity::class.java).launch().apply {
                        map["menuName"]="funcMyAccount"
                    }
                    R.id.funcMyStoryReview -> router.to(MyStoryReviewActivity::class.java).launch().apply {
                        map["menuName"]="funcMyStoryReview"
                    }

                    R.id.funcReadLeader -> {
                        routeToReadLeader().apply {
                            map["menuName"]="funcReadLeader"
                        }
                    }
                    R.id.funcMyDraft -> router.to(MyDraftActivity::class.java).launch().apply {
                        map["menuName"]="funcMyDraft"
                    }


                    R.id.funcMyPoint -> {
                        // The points screen opens only when showLogin() returns false, but
                        // menuName is recorded either way.
                        if (!showLogin()) router.to(GoldBillDetailActivity::class.java).launch()
                        map["menuName"]="funcMyPoint"
                    }

                    R.id.funcMyGroupRecord ->  router.to(RecordGroupListActivity::class.java).launch().apply {
                        map["menuName"]="funcMyGroupRecord"
                    }

                    R.id.funcTestFunction -> {
                        router.to(ShareWorkTestView::class.java).launch()
                    }
                }
                MobclickAgent.onEvent(context, "${TAG}_clickMenu",map)

                // Returning true marks every item click as handled.
                true

            }
            menu.show()
        }
    }

    /**
     * Status -1 and any unknown value open ProjectSparkActivity. Status 0 or 2 opens the
     * apply-progress screen, and status 1 opens IAmSparkActivity. For example, a verify response
     * of 2 sends the user to ProjectSparkApplyProgressActivity.
     */
    private fun routeToReadLeader() {
        when (applyStatus) {
            -1 -> Router.newIntent(activity)
                    .to(ProjectSparkActivity::class.java)
                    .launch()

            0, 2 -> Router.newIntent(activity)
                    .to(ProjectSparkApplyProgressActivity::class.java)
                    .launch()

            1 -> Router.newIntent(activity)
                    .to(IAmSparkActivity::class.java)
                    .launch()

            else -> Router.newIntent(activity)
                    .to(ProjectSparkActivity::class.java)
                    .launch()
        }
    }

    @Subscribe
    fun handleCurrentBabyChangeEvent(event: CurrentBabyChangeEvent) {
        // Only the baby is re-fetched; the header and pager stay as they are.
        initBaby()
    }

    @Subscribe
    fun handleUserInfoChangeEvent(event: UserInfoChangeEvent) {
        // Re-runs the full user load, which also rebuilds the indicator and re-fetches the baby.
        initUser()
    }

    @Subscribe
    fun handleFollowChangeEvent(event: FollowStatusChangeEvent) {
        // Follow changes alter the follower and followee counts, so the whole profile is reloaded
        // to refresh them.
        initUser()
    }
}
