/*
 * Builds the personal profile screen: user header, selected baby card, reading-leader card,
 * gold-to-cash balance, message red dot and a grid of shortcut entries that open other activities.
 * initData runs a fixed chain (account view model, user, baby, then views), because the baby
 * request needs the user id and the header needs the user point info. Network reads run through
 * doAsyncResult and are awaited with get(), so each field is filled before the next step reads it.
 * onResume refreshes the reading-leader status and the red dot, and EventBus handlers re-run the
 * matching load-and-render pair when outside data changes.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.event.ApplyEvent
import midavel.android.amstory.event.CurrentBabyChangeEvent
import midavel.android.amstory.event.RedDotValueChangeEvent
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.event.UserInfoChangeEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.isValid
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.truly
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.baby.NetBabyHandler
import midavel.android.amstory.net.baby.bean.Baby
import midavel.android.amstory.net.message.bean.UserMessageType
import midavel.android.amstory.net.readingleader.LeadedUserWithBaseVo
import midavel.android.amstory.net.readingleader.NetReadLeaderHandler
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.User
import midavel.android.amstory.ui.activity.AddBabyActivity
import midavel.android.amstory.ui.activity.BabyInfoActivity
import midavel.android.amstory.ui.activity.BadgeActivity
import midavel.android.amstory.ui.activity.IAmSparkActivity
import midavel.android.amstory.ui.activity.InteractActivity
import midavel.android.amstory.ui.activity.MyBountyActivity
import midavel.android.amstory.ui.activity.MyDraftActivity
import midavel.android.amstory.ui.activity.MyExchangeActivity
import midavel.android.amstory.ui.activity.MyOriginalStoryActivity
import midavel.android.amstory.ui.activity.MyWorksActivity
import midavel.android.amstory.ui.activity.ProjectSparkActivity
import midavel.android.amstory.ui.activity.ProjectSparkApplyProgressActivity
import midavel.android.amstory.ui.activity.SoundCheckInActivity
import midavel.android.amstory.ui.activity.UserInfoActivity
import midavel.android.amstory.ui.activity.UserSettingActivity
import midavel.android.amstory.ui.activity.WorkSetActivity
import midavel.android.amstory.ui.activity.message.UserMessageActivity
import midavel.android.amstory.ui.activity.review.MyStoryReviewActivity
import midavel.android.amstory.utils.DensityUtil
import midavel.android.amstory.utils.PictureLoadKit
import midavel.android.amstory.utils.SpUtils

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.fragment_personal_new.*
import kotlinx.android.synthetic.main.item_person_function.view.*

import kotlin.math.ceil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsyncResult

import retrofit2.Response

import zlc.season.yaksa.grid

private const val functionSpanSize = 4

/**
 * Shared top-level list of grid entries; each FunctionItem holds an icon, a label, a debug flag
 * and a listener called with the current user and the host activity. All seven entries here set
 * the debug flag to false.
 */
private val functionPairList = mutableListOf(
    FunctionItem(
        R.drawable.ic_my_works_v4, "我的作品", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyWorksActivity::class.java)
            .data(bundleOf("userId" to user?.id))
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_draft_v4, "我的草稿", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyDraftActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_diary_v4, "故事心得", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyStoryReviewActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_originsl_story_v4, "原创故事", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyOriginalStoryActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_badge_v4, "我的徽章", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(BadgeActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_work_set_v4, "作品集", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(WorkSetActivity::class.java)
            .launch()
    },
    FunctionItem(
        R.drawable.ic_my_exchange_v4, "我的兑换", false
    ) { user, activity ->
        Router.newIntent(activity)
            .to(MyExchangeActivity::class.java)
            .launch()
    }
)

/**
 * Caches user, baby, gold and leader status in fields; the init* render methods read only these
 * fields, so a load method must run before its render method.
 */
class NewPersonalFragment : BaseFragment() {

    var user: User? = null
    private var baby: Baby? = null
    private var gold: Int = 0
    private var cash: Float = 0f
    private var userPointInfo: LeadedUserWithBaseVo? = null
    // Reading-leader application status; -1 is the default and also the value used whenever the
    // status request fails.
    private var applyStatus = -1

    private lateinit var userAccountViewModel: UserAccountViewModel

    override fun initData(savedInstanceState: Bundle?) {
        initAccount()
        initUser()
        initBaby()
        initView()
    }

    private fun initAccount() {
        // Scoped to the host activity, so other fragments of the same activity share this
        // instance; activity!! throws if the fragment is not attached.
        userAccountViewModel = ViewModelProviders.of(activity!!).get(UserAccountViewModel::class.java)
        userAccountViewModel.init()
    }

    // Loads the user, then the point and level info, which needs the user id, so the order of the
    // two blocks matters.
    private fun initUser() {
        // get() waits for the background call, so user is set before this method returns.
        user = doAsyncResult {
            var response: Response<HttpBean<User>>? = null
            try {
                response = NetUserHandler.getInstance().getUserSelfInfoByCall().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A good response is written to the SpUtils cache; a failed, thrown or empty response
            // falls back to the cached user, which may itself be null.
            if (response != null && response.isSuccessful && response.body()?.obj != null) {
                SpUtils.getInstance().user = response.body()?.obj
                response.body()?.obj
            } else {
                SpUtils.getInstance().user
            }
        }.get()


        userPointInfo = doAsyncResult {
            val info = try {
                // Uses id 0 when there is no user; any exception gives null, and the header then
                // shows no level icon.
                NetReadLeaderHandler.getInstance().getOnesPointAndLevelInfo(user?.id ?: 0).execute().body()?.obj
            } catch (e: Exception) {
                null
            }
            info
        }.get()
    }

    private fun initBaby() {
        // Unlike initUser, a failed or invalid response sets baby to null rather than reading the
        // cache, which makes the card show the add-baby prompt.
        baby = doAsyncResult {
            var response: Response<HttpBean<Baby>>? = null
            try {
                response = NetBabyHandler.getInstance().getSelectedBabyByCall(user?.id ?: 0).execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (response != null && response.isValid() && response.body()?.checkResultValid() == true) {
                SpUtils.getInstance().baby = response.body()?.obj
                response.body()?.obj
            } else {
                null
            }
        }.get()
    }

    private fun initGold() {
        // Observing with the fragment as owner keeps the balance in step with later updateGold
        // calls made by handleUserAccountEvent. For example, 40 gold gives a cash value of 2.5,
        // shown as "2.50元".
        userAccountViewModel.gold.observe(this, Observer<Int> {
            gold = it ?: 0
            // 16 gold make one yuan
            cash = gold * 0.0625f
            initCash()
        })
    }

    // initGold comes last because it needs userAccountViewModel from initAccount and the cashInfo
    // view.
    private fun initView() {
        initUserInfo()
        initBabyInfo()

        initRecyclerView()
        initClick()
        initOther()
        initGold()
    }


    // Sums four stored unread counters; INVISIBLE rather than GONE keeps the dot's layout space
    // when the total is zero or negative.
    private fun initDot() {
        val sp = SpUtils.getInstance()
        val count = 0 +
                sp.getInt("user_msg_comment", 0) +
                sp.getInt("user_msg_new_follow", 0) +
                sp.getInt("user_msg_like", 0) +
                sp.getInt("user_msg_push", 0)
        userMessageDot.visibility = if (count <= 0) View.INVISIBLE else View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Asked again on every resume so the leader card reflects progress made in other screens;
        // a missing obj or any failure becomes -1.
        applyStatus = doAsyncResult {
            var response: Response<HttpBean<Int>>? = null
            try {
                response = NetReadLeaderHandler.getInstance().getVerifyStatus().execute()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val valid = if (response != null && response.isValid() && response.body()?.checkResultValid() == true) {
                true
            } else {
                false
            }
            if (valid && response != null) {
                response.body()?.obj ?: -1
            } else {
                -1
            }
        }.get()

        // Renders the card from the fresh status, then refreshes the dot, which may have changed
        // while the fragment was paused.
        initLeaderInfo()
        initDot()
    }

    private fun initUserInfo() {
        context?.let {
            PictureLoadKit.loadCircleImage(it, user?.headImgUrl, personAvatar)
        }
        personUserName.text = user?.nickname
        personUserSign.text = user?.signature ?: "请设置您的个性签名"
        personMarkVip.changeVisibility(user?.isVip()?.truly() ?: false)
        personFans.text = user?.followerCount.toString()
        personFollower.text = user?.followeeCount.toString()

        // Levels 1 to 4 map to rank icons; any other level, including a missing one, gives
        // resource 0.
        val markLevelResId = when (userPointInfo?.leadedUser?.level ?: 0) {
            1 -> R.drawable.icon_rank_l1
            2 -> R.drawable.icon_rank_l2
            3 -> R.drawable.icon_rank_l3
            4 -> R.drawable.icon_rank_l4
            else -> 0
        }

        personMarkLevel.setImageResource(markLevelResId)

        // The same avatar URL is blurred with radius 40 as the header background; context!! throws
        // if the fragment is detached.
        Glide.with(context!!)
                .load(user?.headImgUrl)
                .apply(RequestOptions().transform(BlurTransformation(40)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(stubPersonBg)
    }

    // With no baby the card invites the user to add one; the click handler in initClick branches
    // on the same null check.
    private fun initBabyInfo() {
        if (baby == null) {
            personBabyName.text = "我的宝宝"
            personBabyAge.text = "去添加 >"
        } else {
            personBabyName.text = baby?.babyName.toString()
            personBabyName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    if (baby?.sex == "1") R.drawable.ic_baby_boy_small else R.drawable.ic_baby_girl_small,
                    0
            )
            personBabyAge.text = baby?.babyAge.toString() + " >"
        }
    }

    // Picks label, description, target screen and gender artwork from applyStatus: -1 offers to
    // apply, 0 or 2 shows progress, 1 opens the leader page. Any other value matches no branch, so
    // the default texts stay, the click does nothing and the gender images are left as they were.
    private fun initLeaderInfo() {
        var info = "成为领读人"
        var desc = "申请成为读个小故事领读人"
        var click: (Any?) -> Unit = {}

        when (applyStatus) {
            -1 -> {
                desc = "申请成为读个小故事领读人"
                info = "成为领读人"
                click = {
                    Router.newIntent(activity).to(ProjectSparkActivity::class.java).launch()

                }

                // Before the user becomes a leader the plain gender stub shows; the leader artwork
                // replaces it only in status 1.
                stubGender.setImageResource(if (user?.sex == "女") R.drawable.stub_female else R.drawable.stub_male)
                stubGender.changeVisibility(true)
                stubGenderReadLeader.changeVisibility(false)
            }
            0, 2 -> {
                desc = "查看申请进度"
                info = "申请中"
                click = {
                    Router.newIntent(activity).to(ProjectSparkApplyProgressActivity::class.java).launch()

                }
                stubGender.setImageResource(if (user?.sex == "女") R.drawable.stub_female else R.drawable.stub_male)
                stubGender.changeVisibility(true)
                stubGenderReadLeader.changeVisibility(false)
            }
            1 -> {
                desc = "邀请朋友，赚取基金~"
                info = "我是领读人"
                click = {
                    Router.newIntent(activity).to(IAmSparkActivity::class.java).launch()

                }

                stubGenderReadLeader.setImageResource(if (user?.sex == "女") R.drawable.ic_read_leader_girl else R.drawable.ic_read_leader_boy)
                stubGender.changeVisibility(false)
                stubGenderReadLeader.changeVisibility(true)
            }
        }

        // Rebinds the card click on every onResume so it always uses the click chosen for the
        // current status.
        rxClickWrapper(stubReadLeaderBg, 600, click)
        stubReadLeaderInfo.text = info
        stubReadLeaderDesc.text = desc
    }

    private fun initClick() {
        rxClickWrapper(funcMessage) {
            Router.newIntent(activity).to(UserMessageActivity::class.java).launch()
        }

        rxClickWrapper(funcSetting) {
            Router.newIntent(activity).to(UserSettingActivity::class.java).launch()
        }

        rxClickWrapper(personBabyInfoContainer) {
            if (baby == null) {
                Router.newIntent(activity).to(AddBabyActivity::class.java)
                        .data(bundleOf("type" to AddBabyActivity.Type.ADD)).launch()
            } else {
                Router.newIntent(activity).to(BabyInfoActivity::class.java).launch()
            }
        }


        // Passes both cached objects so the edit screen opens with the current user and baby data.
        rxClickWrapper(funcEditUserInfo) {
            Router.newIntent(activity).data(bundleOf(
                    "user" to user,
                    "baby" to baby
            )).to(
                    UserInfoActivity::class.java
            ).launch()
        }

        // Fans and followers open the same activity and differ only in the type string, "2" here
        // and "1" below.
        rxClickWrapper(clickPersonFans) {
            Router.newIntent(activity).data(bundleOf(
                    "type" to "2",
                    "user" to user
            )).to(InteractActivity::class.java).launch()
        }

        rxClickWrapper(clickPersonFollower) {
            Router.newIntent(activity).data(bundleOf(
                    "type" to "1",
                    "user" to user
            )).to(InteractActivity::class.java).launch()
        }

        rxClickWrapper(stubSoundCheckInBg) {
            Router.newIntent(activity).to(SoundCheckInActivity::class.java).launch()
        }

        rxClickWrapper(stubTipBg) {
            Router.newIntent(activity).to(MyBountyActivity::class.java).launch()
        }
    }

    private fun initOther() {
        // The span 7..17 covers the 10 characters after "声音打卡 - " (4 characters, a space, a dash
        // and a space), so that tail is drawn at 12dp while the title keeps the view's text size.
        val text = SpannableStringBuilder("声音打卡 - 留下让你感动的声音～")
        text.setSpan(
                AbsoluteSizeSpan(12, true),
                7,
                17,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        stubSoundCheckInInfo.text = text
    }


    private fun initCash() {
        cashInfo.text = "%.2f元".format(cash)
    }


    private fun initRecyclerView() {
        // Lays the entries out in four columns; the divider logic below also assumes four per row.
        personFunctionContainer.grid {
            spanCount(4)

            // Debug entries are removed from the shared top-level list in place, so later calls
            // and other users of that list see the trimmed list.
            val itemList = trimDebugList(functionPairList)

            renderItemsByDsl(itemList) { (iconId, name, _, listener) ->
                xml(R.layout.item_person_function)
                renderX { idx, view ->
                    view.functionIcon.setImageResource(iconId)
                    view.functionName.text = name
                    // activity!! is read at click time, so a click after detaching would throw.
                    view.functionRoot.setOnClickListener { listener?.invoke(user, activity!!) }

                    val params = view.functionDecorator.layoutParams as LinearLayout.LayoutParams

                    /**
                     * 最后一行隐藏装饰
                     */
                    if (idx / 4 == ceil(itemList.size / 4.0).toInt() - 1) {
                        view.functionDecorator.visibility = View.GONE
                    } else {
                        // On other rows only the first and fourth columns get a 15dp start or end
                        // margin, which insets the divider from the grid's outer edges.
                        when (idx % 4) {
                            0 -> {
                                params.marginStart = DensityUtil.dip2px(15f)
                                view.functionDecorator.layoutParams = params
                            }
                            3 -> {
                                params.marginEnd = DensityUtil.dip2px(15f)
                                view.functionDecorator.layoutParams = params
                            }
                        }
                    }
                }
            }
        }
    }

    // Returns the same list it was given after dropping every entry whose debug flag is set.
    fun trimDebugList(functionPairList: MutableList<FunctionItem>): MutableList<FunctionItem> {
        functionPairList.removeAll { it.debug }
        return functionPairList
    }

    override fun getLayoutId(): Int = R.layout.fragment_personal_new


    // Reloads the selected baby from the network, then redraws the baby card.
    @Subscribe
    fun handleCurrentBabyChangeEvent(event: CurrentBabyChangeEvent) {
        initBaby()
        initBabyInfo()
    }

    // Refetches user and point info, then redraws the header; the leader card is not redrawn here.
    @Subscribe
    fun handleUserInfoChangeEvent(event: UserInfoChangeEvent) {
        initUser()
        initUserInfo()
    }

    @Subscribe
    fun handleReApplyEvent(event: ApplyEvent) {
        // Codes -1 and 0 reset the status to "not applied"; the leader card shows this only on the
        // next onResume, since this handler redraws just the user header.
        if (event.code in -1..0) {
            applyStatus = -1
        }
        initUserInfo()
    }

    // Runs on the main thread because initDot changes view visibility.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedDotValueChangeEvent(event: RedDotValueChangeEvent) {
        SpUtils.getInstance()
        // Every listed message type re-sums the stored counters; any other type leaves the dot
        // unchanged.
        when (UserMessageType.valueOf(event.messagePushOrdinal)) {
            UserMessageType.NEW_WORK_AGREE,
            UserMessageType.NEW_COLLECTION,
            UserMessageType.NEW_STORY_COMMENT_AGREE,
            UserMessageType.NEW_WORK_COMMENT_AGREE,
            UserMessageType.NEW_WORK_COMMENT,
            UserMessageType.NEW_STORY_COMMENT_REPLY,
            UserMessageType.NEW_WORK_COMMENT_REPLY,
            UserMessageType.NEW_FOLLOWER,
            UserMessageType.NEW_MESSAGE_PUSH -> {
                initDot()
            }
            UserMessageType.NEW_CONSUME_INFO -> {
                initDot()
            }
            else -> {
            }
        }
    }

    @Subscribe
    fun handleUserAccountEvent(event: UserAccountEvent) {
        // Only the two account change types trigger a refresh; a gold refresh reaches the screen
        // through the LiveData observed in initGold.
        if (event.type == UserAccountEventChangeType.UPDATE_GOLD) {
            userAccountViewModel.updateGold()
        } else if (event.type == UserAccountEventChangeType.UPDATE_CASH) {
            userAccountViewModel.updateCash()
        }

    }

}
