/*
 * Shows the account screen: a cash balance kept by a UserAccountViewModel and a list of plans the
 * user has bought, loaded from the network. initData wires the buttons, creates the view model,
 * observes its cash value, starts the purchase request and builds the list. The network result
 * goes into boughtList, and the list's observer redraws the rows whenever it changes. EventBus
 * events ask the view model to refresh gold or cash.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeTypeFaceDigits
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.BoughtPlanInfoBean
import android.os.Bundle
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_my_account.*
import org.greenrobot.eventbus.Subscribe
import zlc.season.yaksa.linear

class MyAccountActivity : BaseActivity() {

    private var userAccountViewModel: UserAccountViewModel? = null

    /**
     * Holds the latest purchase list; assigning it is what redraws the rows built in initRecycler.
     */
    internal val boughtList: MutableLiveData<List<BoughtPlanInfoBean>> = MutableLiveData()

    override fun getLayoutId(): Int = R.layout.activity_my_account

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initClick()
        // initAccount must run before initCash, because initCash reaches the view model through a
        // null-safe call and would silently skip observing if the view model were still null.
        initAccount()
        initCash()
        initView()
        // Starting the request before the list observer is attached is fine: LiveData hands its
        // latest value to an observer when it is added.
        loadData()
        initRecycler()
    }

    private fun initView() {
        changeTypeFaceDigits(listOf(accountCash, stubDollar))
    }

    private fun initAccount() {
        userAccountViewModel = ViewModelProviders.of(this)
            .get(UserAccountViewModel::class.java)
        userAccountViewModel?.init()
    }

    internal fun loadData() {
        // Makes one request with the arguments 0 and 100; no further pages are requested.
        ReadPlanNewHandler.instance
            .buyList(0, 100)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                // An invalid result or an error leaves boughtList as it was, so the rows already
                // shown stay in place.
                if (it.checkResultValid()) {
                    boughtList.value = it.obj
                }
            }, {
                it.printStackTrace()
            })
    }

    private fun initCash() {
        userAccountViewModel?.cashInfo?.observe(this, androidx.lifecycle.Observer {
            // Always shows two decimals, so a cash of 12.5 appears as "12.50".
            accountCash.text = String.format("%.2f", it?.cash)
        })
    }

    private fun initRecycler() {
        accountList.linear {

            boughtList.observe(this@MyAccountActivity, Observer { list ->

                // empty-state item shown while there are no purchases; tapping it reloads
                renderStateItemByDsl(list) { items ->
                    isShowStateItem(items?.isEmpty() ?: true)
                    xml(R.layout.view_state)
                    render { holder ->
                        holder.findViewById<TextView>(R.id.tv_msg).text = "您还没有购买记录哦"
                        holder.setOnClickListener {
                            loadData()
                        }
                    }
                }
                // A null list adds no purchase rows.
                list?.let {
                    renderItemsByDsl(it, true) { item ->
                        xml(R.layout.item_my_account_bought)
                        render { holder ->
                            holder.findViewById<TextView>(R.id.boughtItemName).text = item.planName

                            holder.findViewById<TextView>(R.id.boughtItemTime).text = item.payTime

                            // The minus sign marks the amount as money spent, so a payMoney of 9.9
                            // shows as "-9.9".
                            holder.findViewById<TextView>(R.id.boughtItemTotalPrice).text =
                                "-${item.payMoney}"

                            // Passes the tapped purchase to BillDetailActivity in a bundle under
                            // BoughtPlanInfoBean.TAG.
                            this@MyAccountActivity.rxClickWrapper(holder) {
                                Router.newIntent(context)
                                    .to(BillDetailActivity::class.java)
                                    .data(bundleOf(BoughtPlanInfoBean.TAG to item))
                                    .launch()
                            }

                        }
                    }
                }

            })
        }
    }

    private fun initClick() {
        rxClickWrapper(funcWithdraw) {
            Router.newIntent(context)
                .to(CashWithdrawActivity::class.java)
                .launch()
        }
        rxClickWrapper(funcBack) {
            finish()
        }
    }

    @Subscribe
    fun handleUserAccountEvent(event: UserAccountEvent) {
        // After UPDATE_CASH, the refreshed cashInfo reaches the observer from initCash, which
        // rewrites accountCash. OTHER is ignored.
        when (event.type) {
            UserAccountEventChangeType.UPDATE_GOLD -> {
                userAccountViewModel?.updateGold()
            }

            UserAccountEventChangeType.UPDATE_CASH -> {
                userAccountViewModel?.updateCashInfo()
            }

            UserAccountEventChangeType.OTHER -> {
            }

        }
    }
}
