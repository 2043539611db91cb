/*
 * Shows a queue of reward popups one after another, each in a fragment chosen by the item's type.
 * initData reads the items from the launch intent, removes duplicates and shows the first one.
 * onNewIntent adds more items to the same queue while it is running. A fragment's callback or a
 * back press moves currentPosition forward, removes the current fragment and shows the next one
 * after one second; after the last item the activity finishes. The transacting flag makes back
 * presses do nothing while a fragment is being swapped in.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.BaseCallbackFragment
import midavel.android.amstory.data.BasePopupBean
import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.entity.push.MessageWithDestination
import midavel.android.amstory.event.BasePopupEvent
import midavel.android.amstory.net.badge.bean.Badge
import midavel.android.amstory.net.readplan.bean.WorkFinishPlanBean
import midavel.android.amstory.ui.fragment.ReceiveBadgePopupFragment
import midavel.android.amstory.ui.fragment.ReceiveFinishReadPlanPopupFragment
import midavel.android.amstory.ui.fragment.ReceiveGoldPopupFragment
import midavel.android.amstory.ui.fragment.ReceivePopupContentFragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable

/**
 * Description: 领取弹窗中心
 *
 */
class ReceivePopupActivity : BaseActivity() {

    /**
     * Index of the popup now on screen. It only ever goes up.
     */
    private var currentPosition = 0
    /**
     * The fragment on screen now. performNextFragment removes it before the next one is shown.
     */
    private var fragment: BaseCallbackFragment? = null
    /**
     * The popup queue. distinct() removes duplicates using each item's equals, and items keep
     * their first-seen order.
     */
    private var list: MutableList<BasePopupBean>? = null
    /**
     * Runs the delayed step to the next popup. onDestroy clears any step that is still waiting.
     */
    private val myHandler = Handler()
    /**
     * Set when a move to another popup starts and cleared once the new fragment is committed or
     * the queue ends. onBackPressed does nothing while it is set.
     */
    private var transacting = false

    override fun getLayoutId(): Int {
        return R.layout.activity_receive_badge_popup
    }

    override fun initData(savedInstanceState: Bundle?) {
        val basePopupEvent = intent.getParcelableExtra<BasePopupEvent>(STATIC_TAG)
        intent.removeExtra(STATIC_TAG)
        // With no event there is nothing to show, so the activity closes at once.
        if (basePopupEvent == null) {
            finish()
            return
        }
        list = ArrayList()

        // The !! on the event's list throws if the event has no list.
        list!!.addAll(basePopupEvent.list!!)

        //去重
        list = list?.distinct()?.toMutableList()

        // The queue can be empty if the event's list was empty. Then the activity closes without
        // showing anything.
        if (list == null || list?.size == 0) {
            finish()
            return
        }

        // Blocks back presses until the first fragment has been added.
        transacting = true
        showFragment(list!![currentPosition])
    }

    /**
     * New items go to the end of the queue. performNextFragment reads the list size on every step,
     * so they are shown after the current ones. Example: the queue is [A, B] with B showing, and
     * [A, C] arrives; after distinct the queue is [A, B, C], so C comes next and A is not shown
     * again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val basePopupEvent = intent.getParcelableExtra<BasePopupEvent>(STATIC_TAG)
        intent.removeExtra(STATIC_TAG)
        if (basePopupEvent == null) {
            return
        }
        list!!.addAll(basePopupEvent.list!!)
        //去重

        list = list?.distinct()?.toMutableList()
    }

    /**
     * If no fragment matches the item's type, or the add fails, the item is skipped and the next
     * one is shown.
     */
    private fun showFragment(bean: BasePopupBean) {
        fragment = getFragment(bean)
        if (fragment == null) {
            performNextFragment()
            return
        }
        val bundle = Bundle()
        // The bean is cast to Parcelable, so an item that is not Parcelable throws here.
        bundle.putParcelable(STATIC_TAG, bean as Parcelable)
        fragment!!.arguments = bundle
        // When the fragment calls back, the queue moves on to the next popup.
        fragment!!.callback = { performNextFragment() } // 注册回调
        if (!addFragment(fragment!!)) {
            performNextFragment()
        }
    }


    /**
     * 获取弹窗fragment
     */
    private fun getFragment(it: BasePopupBean): BaseCallbackFragment? {
        // An item of any other type returns null, and showFragment skips it.
        var fragment: BaseCallbackFragment? = null
        if (it is GoldBill) {
            fragment = ReceiveGoldPopupFragment()
        } else if (it is Badge) {
            fragment = ReceiveBadgePopupFragment()
        } else if (it is MessageWithDestination) {
            fragment = ReceivePopupContentFragment()
        } else if (it is WorkFinishPlanBean) {
            fragment = ReceiveFinishReadPlanPopupFragment()
        }
        return fragment
    }

    /**
     * 执行下一条fragment
     */
    private fun performNextFragment() {
        transacting = true
        // Example: with 3 items, positions 0 and 1 move on to the next item, and position 2
        // finishes the activity.
        if (currentPosition < list!!.size - 1) {
            currentPosition++
            removeFragment(fragment)
            // The next fragment is added one second after the old one is removed, which leaves
            // time for the fade-out.
            myHandler.postDelayed({ showFragment(list!![currentPosition]) }, 1000)
        } else {
            transacting = false
            finish()
        }
    }

    /**
     * 添加fragment
     */
    private fun addFragment(fragment: BaseCallbackFragment): Boolean { // 已经执行过了，不重复执行
        // A fragment that is already added is not added again. false tells showFragment to skip
        // ahead.
        if (fragment.isAdded) {
            return false
        }
        try {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .add(R.id.container, fragment)
                    .commitAllowingStateLoss()
        } catch (e: Exception) {
            // If the commit throws, false is returned and transacting stays set. showFragment then
            // moves to the next item.
            return false
        }
        transacting = false
        return true
    }

    /**
     * 移除fragment
     */
    private fun removeFragment(fragment: BaseCallbackFragment?) {
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        if (transacting) {
            return
        }
        // Back does not close the popups directly. It skips to the next one and closes the
        // activity only after the last.
        performNextFragment()
    }

    override fun finish() {
        super.finish()
        // Uses a fade for the exit instead of the default activity animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onDestroy() {
        // Stops a pending showFragment from running after the activity is destroyed.
        myHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Key for the BasePopupEvent extra and for the bean in each fragment's arguments.
         */
        @JvmStatic
        val STATIC_TAG: String = ReceivePopupActivity::class.java.simpleName
    }
}
