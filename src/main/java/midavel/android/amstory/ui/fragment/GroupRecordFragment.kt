/*
 * Drives a three-step flow for forming a group recording: each story role is given a user, the
 * group is created, other users may be invited through WeChat, and then the current user's role is
 * locked and recording opens. initData loads the roles into roleListInfo, which the grid adapter
 * shows and the role popup edits in place. Two LiveData values steer the UI. currentStep animates
 * the progress bar and rebinds both next buttons to that step's action, while
 * nextFunctionAvailable shows a button once every role is assigned. saveInfo must run before
 * routeToRecord, since it sets generateAlign and groupId.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.GroupRecordAdapter
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.GroupRecord
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.follow.bean.UserBaseVo
import midavel.android.amstory.net.group.NetRecordGroupHandler
import midavel.android.amstory.net.group.bean.RoleChoose
import midavel.android.amstory.net.role.NetStoryRoleHandler
import midavel.android.amstory.net.role.bean.StoryRole
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment
import midavel.android.amstory.utils.GroupRecordKit
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.Triple
import midavel.android.amstory.utils.ViewUtil
import midavel.android.amstory.wxapi.WxUtil

import android.annotation.SuppressLint
import android.animation.FloatEvaluator
import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_group_record.*
import kotlinx.android.synthetic.main.footer_group_record.view.*

import org.json.JSONObject

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("CheckResult")
class GroupRecordFragment : BaseObstructionumFragment() {

    /**
     * Read from the arguments in initData and 0 when absent. storyId selects which roles to load,
     * and storyScriptId is sent when the group is saved.
     */
    private var storyId = 0
    private var storyScriptId = 0
    /**
     * Set only in saveInfo and read in routeToRecord; reading it before saveInfo has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var generateAlign: JSONObject
    /**
     * Picks which button the availability observer shows: the footer's when more than four roles
     * are listed, otherwise the fragment's own funcNext.
     */
    private var roleMoreThan4: Boolean = false

    /**
     * Inflated without a parent and added to the list only after the roles have loaded.
     */
    internal val footer by lazy {
        LayoutInflater.from(context).inflate(R.layout.footer_group_record, null, false)
    }

    /**
     * Starts in type 1, and changeNextStep switches it to type 2 once the group is saved. Tapping
     * an item opens the role popup for that position.
     */
    private val adapter: GroupRecordAdapter by lazy {
        GroupRecordAdapter(context, 1).apply {
            recItemClick =
                object : RecyclerItemCallback<RoleChoose, GroupRecordAdapter.StoryRoleHolder>() {
                    override fun onItemClick(
                        position: Int,
                        model: RoleChoose?,
                        tag: Int,
                        holder: GroupRecordAdapter.StoryRoleHolder?
                    ) {
                        showRoleChoosePopup(position)
                    }
                }
        }
    }

    /**
     * Empty until saveInfo stores the id returned by the server; it is used for the invite link
     * and the lock request.
     */
    internal var groupId: String = ""

    /**
     * One popup instance is reused for every role, and showRoleChoosePopup replaces its callback
     * on each open.
     */
    private val roleChoosePopup: RoleChoosePopup by lazy {
        RoleChoosePopup()
    }

    /**
     * 0 while loading, then 1 to create, 2 to invite and 3 to record; only steps 1 to 3 bind a
     * button action.
     */
    internal val currentStep: MutableLiveData<Int> = MutableLiveData()
    /**
     * True only when no role is left with userId 0.
     */
    private val nextFunctionAvailable: MutableLiveData<Boolean> = MutableLiveData()
    private val roleListInfo: MutableList<RoleChoose> by lazy {
        mutableListOf<RoleChoose>()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_group_record
    }

    override fun getTitle(): String {
        return "指定角色"
    }

    override fun initData(savedInstanceState: Bundle?) {
        storyId = arguments?.getInt(STORY_ID, 0) ?: 0
        storyScriptId = arguments?.getInt(STORY_SCRIPT_ID, 0) ?: 0

        // Step 0 only runs the progress animation; no button action is bound until step 1.
        currentStep.value = 0
        nextFunctionAvailable.value = false
        container.gridLayoutManager(context, 2)
        container.adapter = adapter

        ViewUtil.gone(hintContainer, funcNext)
        ViewUtil.visible(info_content_progressbar)

        NetStoryRoleHandler.getInstance().getStoryRoleListByStoryId(object : BaseCallback<MutableList<StoryRole>>{
            override fun result(success: Int, data: MutableList<StoryRole>?): Boolean {
                if (success == 1) {
                    roleListInfo.clear()
                    for (role in data!!) {
                        roleListInfo.add(RoleChoose.build(role))
                    }
                    adapter.setData(roleListInfo)
                    // With more than four roles, the next button moves into the footer below the
                    // grid.
                    roleMoreThan4 = roleListInfo.size > 4
                    container.addFooterView(footer)
                }
                return false
            }
        }, storyId)

        initObserver()

        // Moves to step 1 after 500 ms, which animates the bar from 0 to 33 and binds the create
        // action.
        info_content_progressbar.postDelayed({
            currentStep.value = 1
        }, 500L)
    }

    private fun initObserver() {
        nextFunctionAvailable.observe(this, Observer {
            it ?: return@Observer
            // Over 500 ms, funcNext fades from 0 to 1 when all roles are assigned and from 1 to 0
            // otherwise.
            ObjectAnimator.ofObject(funcNext, "alpha", FloatEvaluator(), if (!it) 1 else 0, if (it) 1 else 0)
                .setDuration(500L)
                .start()
            if (roleMoreThan4) {
                footer.funcNext.changeVisibility(it)
            } else {
                funcNext.changeVisibility(it)
            }
        })

        currentStep.observe(this, Observer {
            it ?: return@Observer

            // The bounds are integer percents of TOTAL_STEP. Step 2 animates from 33 to 66 and
            // step 3 from 66 to 100, while step 0 runs from -33 to 0.
            ObjectAnimator.ofObject(info_content_progressbar, "progress", IntEvaluator(), (it - 1) * 100 / TOTAL_STEP, it * 100 / TOTAL_STEP)
                .setDuration(500L)
                .start()

            // Both buttons are rebound on every step change so that whichever one is visible runs
            // the current step's action.
            when (it) {
                1 -> {
                    rxClickWrapper(funcNext) { saveInfo() }
                    rxClickWrapper(footer.funcNext) { saveInfo() }
                    styleChange(it, funcNext, footer.funcNext)
                }
                2 -> {
                    rxClickWrapper(funcNext) { inviteWeChatUser() }
                    rxClickWrapper(footer.funcNext) { inviteWeChatUser() }
                    styleChange(it, funcNext, footer.funcNext)
                }
                3 -> {
                    rxClickWrapper(funcNext) { routeToRecord() }
                    rxClickWrapper(footer.funcNext) { routeToRecord() }
                    styleChange(it, funcNext, footer.funcNext)
                }
            }
        })
    }

    /**
     * Finds the current user's role, locks the group on it and hands over to recording, closing
     * this screen on success.
     */
    internal fun routeToRecord() {
        var roleId = 0
        // The list is walked in reverse, so the last matching role in list order wins. roleId
        // stays 0 if no role has this user with userStatus 1.
        for (role in roleListInfo.reversed()) {
            val userId = role.userId
            if (userId == SpUtils.getInstance().userId && role.userStatus == 1) {
                roleId = role.roleId
                break
            }
        }
        NetRecordGroupHandler.getInstance().lockingRecordGroup(
            groupId, roleId
        ).standardNetRequestThreadTransfer({
            if (NetResponseKit.checkResultValid(it)) {
                // Passes on the alignment that saveInfo built, so generateAlign must already be
                // set.
                GroupRecordKit.routeToRecord(activity as BaseActivity, generateAlign, storyId, groupId)
                activity?.finish()
            } else {
                customToast(getErrorMessage(it, "锁定合录角色失败了"))
            }
        }, {
            it.printStackTrace()
            customToast("锁定合录角色失败了")
        })
    }

    /**
     * Restyles the given buttons for a step by setting their text color, background and label
     * between a fade out and a fade in, each lasting 1000 ms. For steps other than 1 to 3, only
     * the alpha animations run.
     */
    internal fun styleChange(step: Int, vararg textView: TextView) {

        textView.forEach {
            ObjectAnimator.ofObject(it, "alpha", FloatEvaluator(), 1, 0).setDuration(1000L)
                .start()
        }

        when (step) {
            1 -> {
                textView.forEach {
                    with(it) {
                            setTextColor(this@GroupRecordFragment.getColorCompat(R.color.app_normal_v3))
                            setBackgroundResource(R.drawable.button_bg_with_stroke)
                        text = "创建合录组"
                        }
                    }
                }
            2 -> {
                textView.forEach {
                    with(it) {
                        setTextColor(Color.WHITE)
                            setBackgroundResource(R.drawable.button_bg_v4_selector)
                            text = "去微信邀请"
                        }
                    }
                }
                3 -> {
                    textView.forEach {
                    with(it) {
                        setTextColor(Color.WHITE)
                        setBackgroundResource(R.drawable.button_bg_v4_selector)
                            text = "去读我的角色"
                        }
                    }
                }
            }

        textView.forEach {
            ObjectAnimator.ofObject(it, "alpha", FloatEvaluator(), 0, 1).setDuration(1000L).start()
        }
    }

    /**
     * 在 IO 线程分享微信邀请链接，随后进入第 3 步。
     */
    internal fun inviteWeChatUser() {
        // The share runs on an IO worker, and the icon bitmap is decoded there as well.
        Schedulers.io().createWorker().schedule {
            WxUtil.getInstance().shareWeb(
                GroupRecord.getInviteWeChatUrl(groupId, SpUtils.getInstance().userId),
                "让我们一起为宝贝讲个故事！",
                BitmapFactory.decodeResource(context!!.resources, R.drawable.stub_little_i_story_ambitus_extra_function),
                "让宝贝听听ta最思念的声音～",
                true
            )
            // postValue is used because this block runs off the main thread. Step 3 follows one
            // second after the share call returns.
            funcNext.postDelayed({
                currentStep.postValue(3)
            }, 1000L)
        }
    }

    /**
     * Checks the role assignment, builds the role alignment and saves the group, then moves to the
     * next step on success.
     */
    internal fun saveInfo() {
        // Blocks repeat taps on funcNext while the request runs; every exit path turns clicking
        // back on.
        funcNext.isClickable = false

        // At least one role must have isLeader 1; otherwise a toast is shown and nothing is sent.
        val needChooseSelf = roleListInfo.none {
            it.isLeader == 1
        }
        if (needChooseSelf) {
            ToastUtils.showToast("自己必须要读一个角色哦~")
            funcNext.isClickable = true
            return
        }
        // align is passed to getGenerateAlign before it is serialized, so whatever that call
        // leaves in it is what the request sends.
        val align = ArrayList<Triple<Int, Int, Int>>()
        generateAlign = GroupRecordKit.getGenerateAlign(align, roleListInfo, 0)

        NetRecordGroupHandler.getInstance()
            .saveRecordGroup(storyScriptId, Gson().toJson(align))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (NetResponseKit.checkResultValid(it)) {
                    ToastUtils.showToast("创建合录组成功")
                    groupId = it.obj!!
                    changeNextStep()
                } else {
                    ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "创建合录组失败"))
                }
                funcNext.isClickable = true
            }, {
                ToastUtils.showToast("创建合录组失败")
                it.printStackTrace()
                funcNext.isClickable = true
            })
    }

    /**
     * Switches the adapter to type 2 and picks the next step: 2 (invite) if any role has userId 1,
     * otherwise 3 (record directly).
     */
    private fun changeNextStep() {
        var notSelectMeToRecord = roleListInfo.any {
            it.userId == 1
        }

        adapter.setType(2)

        if (notSelectMeToRecord) {
            currentStep.value = 2
        } else {
            currentStep.value = 3
        }
    }

    /**
     * Opens the chooser for one role, and the chosen user is written into that role's entry.
     */
    internal fun showRoleChoosePopup(position: Int) {
        roleChoosePopup.setRoleName(roleListInfo[position].roleName)
        roleChoosePopup.setCallback(object : RoleChoosePopup.ChooseUserCallback {
            override fun onChooseUser(vo: UserBaseVo?) {
                // A null choice leaves the role and the button state unchanged.
                if (vo == null) {
                    return
                }
                // Updates the shared list entry in place, so the adapter and the assignment check
                // both see the new user.
                roleListInfo[position].set(vo)
                adapter.notifyItemChanged(position)
                afterCheckRoleAssign()
            }
        })
        // Showing a DialogFragment that is already added throws, so taps made while the popup is
        // open are ignored.
        if (!roleChoosePopup.isAdded) {
            roleChoosePopup.show(childFragmentManager, TAG)
        }
    }

    /**
     * Recomputes button availability after each assignment; an empty role list counts as fully
     * assigned.
     */
    private fun afterCheckRoleAssign() {
        val isFinishedAssign = roleListInfo.none {
            it.userId == 0
        }
        nextFunctionAvailable.value = isFinishedAssign
    }

    /**
     * Argument keys that initData reads.
     */
    companion object {
        const val STORY_ID = "story_id"
        const val STORY_SCRIPT_ID = "story_script_id"

        /**
         * Number of steps; the progress bar advances by a third of 100 per step.
         */
        private const val TOTAL_STEP = 3
    }
}
