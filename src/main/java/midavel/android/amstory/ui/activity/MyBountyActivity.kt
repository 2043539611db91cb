/*
 * Shows the user's bounty screen as a two-page pager of fragments with a close button, and keeps a
 * per-activity UserAccountViewModel. initData sets up the title, the pager and then the account
 * model, in that order. Account change events received by handleUserAccountEvent are forwarded to
 * that model as gold or cash refreshes.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.adapter.BasePagerAdapter
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.ui.fragment.MyBountyCashFragment
import midavel.android.amstory.ui.fragment.MyBountyCookieFragment

import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import kotlinx.android.synthetic.main.activity_my_bounty.*

import org.greenrobot.eventbus.Subscribe

/**
 * 我的积赏
 */
class MyBountyActivity : BaseActivity() {

    /**
     * Built lazily on first use in initPager. Page 0 is the cookie fragment and page 1 is the
     * balance fragment, and getArgs returns null, so neither fragment gets arguments.
     */
    private val adapter by lazy {
        object : BasePagerAdapter(supportFragmentManager) {
            override fun getArgs(position: Int): Bundle? {
                return null
            }
        }.apply {
            addFragment(MyBountyCookieFragment::class.java, "饼干")
            addFragment(MyBountyCashFragment::class.java, "余额")
        }
    }

    /**
     * Assigned only in initAccount, so handleUserAccountEvent relies on initData having run first;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var userAccountViewModel: UserAccountViewModel
    
    override fun getLayoutId(): Int = R.layout.activity_my_bounty

    override fun initData(savedInstanceState: Bundle?) {
        initTitle()
        initPager()
        initAccount()
    }

    private fun initAccount() {
        // Scoped to this activity through ViewModelProviders, so the same instance is returned
        // while the activity's ViewModelStore lives.
        userAccountViewModel = ViewModelProviders.of(this)[UserAccountViewModel::class.java]
        userAccountViewModel.init()
    }

    private fun initTitle() {
        rxClickWrapper(funcClose) {
            finish()
        }
    }

    private fun initPager() {
        content.adapter = adapter
        tab.setupWithViewPager(content)
    }

    @Subscribe
    fun handleUserAccountEvent(event: UserAccountEvent) {
        // Only UPDATE_GOLD and UPDATE_CASH are acted on; every other event type is ignored.
        if (event.type == UserAccountEventChangeType.UPDATE_GOLD) {
            userAccountViewModel.updateGold()
        } else if (event.type == UserAccountEventChangeType.UPDATE_CASH) {
            userAccountViewModel.updateCash()
        }
    }
}
