package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.ui.activity.CookieChargeAndWithdrawActivity
import midavel.android.amstory.view.CustomDisplayTextView

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

class MyBountyCookieFragment : BaseFragment() {
    private lateinit var userAccountViewModel: UserAccountViewModel
    private var cash: Float = 0f
    private var gold: Int = 0

    override fun initData(savedInstanceState: Bundle?) {
        initClick()
        // Must run before initGold, which reads the lateinit view model. Scoping to the activity
        // shares it with that activity's other fragments.
        initAccount()
        initGold()
    }

    private fun initAccount() {
        userAccountViewModel = ViewModelProviders.of(activity!!).get(UserAccountViewModel::class.java)
        userAccountViewModel.init()
    }

    private fun initClick() {
        rxClickWrapper(requireView().findViewById<TextView>(R.id.funcToCookieShop)) {
            Router.newIntent(activity)
                .to(CookieChargeAndWithdrawActivity::class.java)
                .launch()
        }
    }

    private fun initGold() {
        userAccountViewModel.gold.observe(this, Observer {
            // A null value counts as 0 gold; at 0.0625 yuan each, 160 gold gives 10.00元.
            gold = it ?: 0
            // 1 gold is worth 0.0625 yuan
            cash = gold * 0.0625f
            initCash()
            requireView().findViewById<CustomDisplayTextView>(R.id.cookieContent).setGold(gold.toLong())
        })
    }

    private fun initCash() {
        // Always shows two decimals with the 元 suffix, using the default locale's number format.
        requireView().findViewById<TextView>(R.id.actualCash).text = String.format("%.2f元", cash)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_bounty_cookie
    }
}
