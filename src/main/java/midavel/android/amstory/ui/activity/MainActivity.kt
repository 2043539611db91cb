package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.log.XLog
import midavel.android.amstory.db.DataCleaner
import midavel.android.amstory.entity.push.MessageWithDestination
import midavel.android.amstory.event.LogoutEvent
import midavel.android.amstory.event.ReceivePopupContentEvent
import midavel.android.amstory.event.RedDotValueChangeEvent
import midavel.android.amstory.event.RedDotValueUpdateEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.random
import midavel.android.amstory.net.app.NetAppHandler
import midavel.android.amstory.net.message.NetUserMessageHandler
import midavel.android.amstory.net.message.bean.UserMessageType
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.ui.activity.login.PhoneActivity
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4
import midavel.android.amstory.ui.fragment.FragmentWithChildFragment
import midavel.android.amstory.ui.fragment.MainFragmentV4
import midavel.android.amstory.ui.fragment.MessageFragmentV4
import midavel.android.amstory.ui.fragment.PersonalFragmentV4
import midavel.android.amstory.ui.helper.PopupShowHelper
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.view.TabBar

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 首页
 * Description:MainActivity
 */
class MainActivity : BaseActivity() {

    companion object {
        @JvmField
        val MAIN_TAG = MainActivity::class.java.simpleName
        /**
         * Preference key holding the last version number for which the update cleanup in
         * checkVersionCode was run.
         */
        private const val VERSION_CODE = "VERSION_CODE"
        /**
         * Intent extra naming the child page to select inside a tab fragment that implements
         * FragmentWithChildFragment.
         */
        const val SECONDARY_POSITION = "SECONDARY_POSITION"
    }

    /**
     * Assigned in initData before any tab is chosen. replaceFragment needs it, so tab switching
     * must not run before that assignment.
     */
    internal lateinit var manager: FragmentManager

    /**
     * Each tab fragment is created once, on first use, and reused afterwards, so switching tabs
     * hides and shows the same instance.
     */
    private val mainFragmentV4: MainFragmentV4 by lazy {
        MainFragmentV4()
    }
    private val discoverFragmentV4: DiscoverFragmentV4 by lazy {
        DiscoverFragmentV4()
    }
    private val messageFragmentV4: MessageFragmentV4 by lazy {
        MessageFragmentV4()
    }
    private val personalFragmentV4: PersonalFragmentV4 by lazy {
        PersonalFragmentV4()
    }

    private val popupHelper by lazy {
        PopupShowHelper(this)
    }

    /**
     * Index of the tab currently shown, or -1 before any tab has been shown.
     */
    private var prevPosition = -1

    /**
     * Records an analytics event on every tap, even on the current tab, but swaps fragments only
     * when the tapped position differs from prevPosition. prevPosition is updated only after the
     * swap, so replaceFragment can still find the old tab to hide.
     */
    private val tabCallback = { position: Int ->
        MobclickAgent.onEvent(context, "${TAG}_tabbarClick", mapOf("position" to "$position"))
        if (prevPosition != position) {
            val fragment = getFragment(position)
            replaceFragment(fragment, prevPosition)
            hideScreen()
            prevPosition = position
        }
    }

    /**
     * Hides the tab shown before, then shows the target, or adds it to fl_content under its own
     * TAG the first time it is used, so each tab fragment keeps its state while hidden. When
     * prevPosition is -1, getFragment falls back to mainFragmentV4, and the hide only happens if
     * that fragment is already added. commitNowAllowingStateLoss runs the transaction at once, and
     * it does not throw if the activity state was already saved.
     */
    private fun replaceFragment(currentFragment: BaseFragment, prevPosition: Int) {
        val transaction = manager.beginTransaction()
        val fragment = getFragment(prevPosition)

        if (fragment.isAdded) {
            transaction.hide(fragment)
        }
        if (currentFragment.isAdded) {
            transaction.show(currentFragment)
        } else {
            transaction.add(R.id.fl_content, currentFragment, currentFragment.TAG)
        }

        transaction.commitNowAllowingStateLoss()
    }

    override fun getLayoutId() = R.layout.activity_main

    /**
     * Wires the tab bar before choosing tab 1 and reading the intent, so later tab changes go
     * through tabCallback with manager already set. The update check then decides whether the
     * login, onboarding and popup chain runs.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        needExit = true
        manager = supportFragmentManager
        setShowBadge(false)
        tabBar.setTabCallback(tabCallback)
        // Tapping the tab that is already selected forwards to that fragment's onReSelected
        // instead of switching.
        tabBar.setTabReCallback {
            getFragment(it).onReSelected()
        }
        tabBar.setFabCallback {
            popupHelper.showPopup()
            MobclickAgent.onEvent(context, "${TAG}_fabClick")
        }
        tabBar.choose(1)
        getDataFromIntent()
        checkVersionCode()
        checkNeedForceUpdate()
        updateUserInfo()
        initDot()
    }

    /**
     * Refreshes the stored user profile from the server each time the activity initialises.
     */
    private fun updateUserInfo() {
        NetUserHandler.getInstance().getUserSelfInfo { _, user ->
            SpUtils.getInstance().user = user
            true
        }
    }

    /**
     * 未登录用户引导登录
     */
    private fun checkLoginStatus(): Boolean {
        // When login is needed, opens PhoneActivity and finishes this activity. It returns true so
        // callers stop their own routing.
        return if (needLogin()) {
            Router.newIntent(context)
                .to(PhoneActivity::class.java)
                .launch()
            finish()
            true
        } else {
            false
        }
    }

    /**
     * 强制更新提示
     */
    private fun checkNeedForceUpdate() {
        NetAppHandler.getInstance()
            .getNewApp()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The update dialog cannot be cancelled. Declining exits the process, and
                // accepting opens obj.url in a viewer. loadRouter is skipped in this branch, so no
                // login or popup screens are stacked on top. A failed request still falls through
                // to loadRouter.
                if (NetResponseKit.checkResultValid(it) && it.obj.ifUpdate == 1) {
                    AlertDialog.Builder(context)
                        .setTitle("发现新版本")
                        .setMessage("我们已经更新了新内容，需要下载新版本才能看到哦！快来下载吧～")
                        .setNegativeButton("取消") { _, _ ->
                            // 直接退出客户端
                            System.exit(0)
                        }
                        .setPositiveButton("确定") { dialog, _ ->
                            // 打开新版本的下载地址
                            (dialog as AlertDialog).context
                                .startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.obj.url)))
                        }
                        .setCancelable(false)
                        .show()
                } else {
                    loadRouter()
                }
            }, {
                it.printStackTrace()
                loadRouter()
            })
    }

    /**
     * Runs three steps in priority order: the login redirect, then the one-time potential customer
     * screen, then the popup. Each later step runs only if the earlier one did not launch
     * anything.
     */
    private fun loadRouter() {
        if (!checkLoginStatus()) {
            if (!routerToPotentialCustomer()) {
                displayPopupWindow()
            }
        }
    }

    /**
     * Handles both the launch intent and intents from onNewIntent. For example, a TAG extra of "2"
     * selects tab 2. When preCheckDigitsOnly rejects the extra, the current prevPosition is kept.
     * Each extra is removed after reading, so a later call on the same intent does not switch tabs
     * again.
     */
    private fun getDataFromIntent(intent: Intent? = null) {
        val data = (intent ?: getIntent()).getStringExtra(TAG)
        val position = if (preCheckDigitsOnly(data)) {
            data.toInt()
        } else {
            prevPosition
        }
        (intent ?: getIntent()).removeExtra(TAG)
        if (position > -1) {
            tabBar.choose(position)
        }

        val secondaryData = (intent ?: getIntent()).getStringExtra(SECONDARY_POSITION)
        val subPosition = if (preCheckDigitsOnly(secondaryData)) {
            secondaryData.toInt()
        } else {
            0
        }
        (intent ?: getIntent()).removeExtra(SECONDARY_POSITION)

        // With no tab extra and prevPosition at -1, this resolves to mainFragmentV4. The sub-page
        // defaults to 0 when no valid SECONDARY_POSITION was given.
        val fragment = getFragment(position)
        if (fragment is FragmentWithChildFragment) {
            fragment.select(subPosition)
        }
    }

    /**
     * Maps a tab index to its fragment by TabItem ordinal. Any index not matched, including -1,
     * falls back to mainFragmentV4.
     */
    private fun getFragment(target: Int): BaseFragment {
        return when (target) {
            TabBar.TabItem.TAB_1.ordinal -> mainFragmentV4
            TabBar.TabItem.TAB_2.ordinal -> discoverFragmentV4
            TabBar.TabItem.TAB_3.ordinal -> messageFragmentV4
            TabBar.TabItem.TAB_4.ordinal -> personalFragmentV4
            else -> mainFragmentV4
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getDataFromIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one routeToLoginDays launches with. Returning from that screen
        // turns the badge on.
        if (requestCode == 1) {
            setShowBadge(true)
        }
    }

    private fun displayPopupWindow() {
        // Users without a stored token get no popup at all.
        if (TextUtils.isEmpty(SpUtils.getInstance().token)) {
            return
        }
        val index = random(1, 2)
        XLog.d("index = $index")
        // If random returns 0, the login-days screen is shown. Any other value fetches popup
        // content instead. An invalid response or an error from that request also falls back to
        // the login-days screen.
        if (index == 0) {
            routeToLoginDays()
        } else {
            NetUserMessageHandler.getInstance()
                .getPopupContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (NetResponseKit.checkResultValid(it)) {
                        // The single message is wrapped in a one-item list because
                        // ReceivePopupContentEvent takes a mutable list.
                        val list: MutableList<MessageWithDestination> = ArrayList<MessageWithDestination>(1).apply {
                            add(it.obj)
                        }
                        EventBus.getDefault().post(ReceivePopupContentEvent(list))
                        setShowBadge(true)
                    } else {
                        routeToLoginDays()
                    }
                }, {
                    it.printStackTrace()
                    routeToLoginDays()
                })
        }
    }

    private fun routeToLoginDays() {
        Router.newIntent(context)
            .to(LoginDaysActivity::class.java)
            .anim(android.R.anim.fade_in, android.R.anim.fade_out)
            .requestCode(1)
            .launch()
    }

    /**
     * Shows PotentialCustomerActivity only while the stored flag under its TAG is false.
     * checkVersionCode resets that flag to false after an update.
     */
    private fun routerToPotentialCustomer(): Boolean {
        if (!SpUtils.getInstance().getBoolean(PotentialCustomerActivity.TAG, false)) {
            Router.newIntent(context)
                .to(PotentialCustomerActivity::class.java)
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .launch()
            return true
        }
        return false
    }

    private fun checkVersionCode() {
        // With the default of 0 on a fresh install, 0 < 520, so this branch runs: the flag is
        // cleared, 520 is saved and the cleanup runs. On later launches the stored 520 fails the
        // check, so it runs only once for that number.
        if (520 > SpUtils.getInstance().getInt(VERSION_CODE, 0)) {
            SpUtils.getInstance().setBoolean(PotentialCustomerActivity.TAG, false)
            SpUtils.getInstance().setInt(VERSION_CODE, 520)
            doSomethingWhenUpdate()
        }
    }

    /**
     * 当新版本发布后要做一些工作
     * 1. 清除之前缓存的特效数据
     * 2. 清除卷轴缓存的背景
     */
    private fun doSomethingWhenUpdate() {
        // The cleanup result is ignored, and only errors are printed.
        DataCleaner().cleanEffectAndBg()
            .subscribe({ }, { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    private fun initDot() {
        // Emits a single item and is disposed if the activity is destroyed first. It sums the four
        // stored unread counters. For example, 2 comments and 0 of the others give 2 > 0, so the
        // message red dot is shown. All zeros hide it.
        Flowable.just(0)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe({
                val spUtils = SpUtils.getInstance()
                val count = 0 + spUtils.getInt("user_msg_comment", 0) +
                        spUtils.getInt("user_msg_new_follow", 0) +
                        spUtils.getInt("user_msg_like", 0) +
                        spUtils.getInt("user_msg_push", 0)
                tabBar.changeMessageRedDot(count > 0)
            }, { it.printStackTrace() })
    }

    /**
     * After the base logout handling, the login check runs again so the user is sent to
     * PhoneActivity and this screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handleLogoutEvent(logoutEvent: LogoutEvent) {
        super.handleLogoutEvent(logoutEvent)
        checkLoginStatus()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open popup, and then returns false without passing the key to
            // super, so the activity stays open.
            if (popupHelper.isShowing) {
                popupHelper.removePopup()
                false
            } else super.onKeyUp(keyCode, event)
        } else super.onKeyUp(keyCode, event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedDotValueChangeEvent(event: RedDotValueChangeEvent) {
        // The message type is resolved from messagePushOrdinal. Only the listed types recompute
        // the red dot, and every other type is ignored.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedDotValueChangeEvent(event: RedDotValueUpdateEvent) {
        // Any value update recomputes the red dot from the stored counters, whatever the event
        // contains.
        initDot()
    }
}
