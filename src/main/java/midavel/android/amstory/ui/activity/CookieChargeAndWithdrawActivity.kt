/*
 * Shows the user's gold balance and its cash value, and opens the screens for charging or
 * withdrawing. At startup it builds the view model and then observes its gold LiveData. Each
 * emission stores the gold, works out the cash and refreshes both views. Charging goes through a
 * lazily built dialog whose choice opens a pay-check screen. Account events ask the view model to
 * reload its values.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.ui.dialog.GoldChargeDialog
import midavel.android.amstory.view.CustomDisplayTextView

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import org.greenrobot.eventbus.Subscribe

/**
 * 类似金币的交易所
 */
class CookieChargeAndWithdrawActivity : BaseActivity() {

    /**
     * Assigned in initAccount, so it must be set before reloadGold, handleUserAccountEvent or
     * onDestroy touch it.
     */
    private lateinit var userAccountViewModel:UserAccountViewModel

    private var gold = 0

    private var cash = 0f

    private val observer by lazy {
        Observer<Int> {
            // A null emission counts as 0 gold. Cash is gold times 0.0625, so 32 gold shows as
            // 2.00元 through initCash.
            gold = it ?: 0
            cash =  gold * 0.0625f
            initCash()
            (findViewById<CustomDisplayTextView>(R.id.cookieContent)).setGold(gold.toLong())
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cookie_charge_and_withdraw


    /**
     * Order matters here: initAccount creates the view model before reloadGold observes it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initAccount()
        initClick()
        reloadGold()
    }

    private fun initAccount() {
        userAccountViewModel = ViewModelProviders.of(this)
            .get(UserAccountViewModel::class.java)
        userAccountViewModel.init()
    }

    private fun reloadGold(){
        userAccountViewModel.gold.observe(this, observer)
    }

    /**
     * Built on the first charge click and reused after that. Its closure passes the dialog's
     * chosen value to chargeGold.
     */
    private val dialogKt by lazy {
        GoldChargeDialog().apply {
            setGoldChargeClosure {
                chargeGold(it)
            }
        }
    }

    private fun initCash(){
        findViewById<TextView>(R.id.actualCash).text = String.format("%.2f元", cash)
    }

    private fun initView(){
        findViewById<TextView>(R.id.titleContent).text = "充值和提现"
    }

    private fun initClick(){
        //关闭页面
        rxClickWrapper(findViewById<ImageView>(R.id.funcClose)) {
            finish()
        }
        //去充值
        rxClickWrapper(findViewById<TextView>(R.id.funcCharge)) {
            dialogKt.show(supportFragmentManager, TAG)
        }
        //提现
        rxClickWrapper(findViewById<TextView>(R.id.funcWithdraw)) {
            Router.newIntent(context)
                .to(CookieWithdrawActivity::class.java)
                .launch()
        }

    }
    // 充值操作
    private fun chargeGold(gold:Int){
        // The chosen value is sent under "id", and "amount" is always 1.
        Router.newIntent(context)
            .to(GoodsPayCheckActivity::class.java)
            .data(bundleOf(
                "id" to gold,
                "amount" to 1
            ))
            .launch()
    }

    override fun onDestroy() {
        super.onDestroy()
        userAccountViewModel.gold.removeObservers(this)
    }

    // 用户账户变化
    // 充值金币 或 提现现金后更新金币 更新现金
    @Subscribe
    fun handleUserAccountEvent(event : UserAccountEvent){

        // Other event types are ignored. Refreshed gold reaches the screen through observer.
        if(event.type == UserAccountEventChangeType.UPDATE_GOLD){
            userAccountViewModel.updateGold()
        }else if(event.type == UserAccountEventChangeType.UPDATE_CASH){
            userAccountViewModel.updateCash()
        }
    }
}
