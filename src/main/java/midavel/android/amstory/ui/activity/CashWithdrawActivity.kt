/*
 * Lets the user withdraw their cash balance to Alipay or WeChat. initData wires the view model,
 * observers, text watcher and click handlers; the cashInfo observer keeps `cash` current, and that
 * value caps the amount field and fills "withdraw all". withdraw validates the input and then
 * branches on the paymentMethod LiveData. Alipay sends one cash-out request. WeChat first checks
 * whether an account is bound; if not, it starts WeChat login, whose result comes back through the
 * EventBus subscriber handleWxObject and binds the account so the user can submit again. Each
 * successful withdrawal posts UPDATE_CASH and closes the screen.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.MobileBindEvent
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeTypeFaceDigits
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.pay.NetPayHandler
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.ui.dialog.PaymentMethod
import midavel.android.amstory.ui.dialog.PaymentMethodDialog
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.wxapi.WxObject
import midavel.android.amstory.wxapi.WxUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_cash_withdraw.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CashWithdrawActivity : BaseActivity() {
    private var userAccountViewModel: UserAccountViewModel? = null
    /**
     * Balance as a two-decimal string, "0" until cashInfo first emits; callers cut it to whole
     * units with toFloat().toInt().
     */
    private var cash: String = "0"

    companion object {
        val STATIC_TAG: String = CashWithdrawActivity::class.java.simpleName
    }

    /**
     * initAccount must run before initCash, because initCash reaches the view model through a safe
     * call and would attach no observer while it is still null.
     */
    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initView()
        initAccount()
        initObserver()
        initTextWatcher()
        initCash()
        initClick()
    }

    private fun initView() {
        listOf(actualCash, stubDollar).changeTypeFaceDigits()
    }

    private fun initAccount() {
        userAccountViewModel = ViewModelProviders.of(this).get(UserAccountViewModel::class.java)
        userAccountViewModel?.init()
    }

    private fun initTextWatcher() {
        withdrawAmount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Caps typed input at the whole-unit balance: with cash "12.80", typing 15 resets
                // the field to "12". The reset fires this watcher again, but 12 is not above 12,
                // so it stops there.
                if (!s.toString().isBlank() && s.toString().toInt() > cash.toFloat().toInt()) {
                    withdrawAmount.setText("${cash.toFloat().toInt()}")
                }
            }
        })
    }

    private fun initObserver() {
        paymentMethod.observe(this, Observer {
            if (it == null) {
                return@Observer
            }
            // The account field is shown only for Alipay, the one branch of withdraw that reads
            // it.
            withdrawExtraInfoAccount.changeVisibility(it == PaymentMethod.PAYMENT_METHOD_ALI)
        })
    }

    private fun initCash() {
        userAccountViewModel?.cashInfo?.observe(this, Observer {
            // Formats to two decimals, for example 3.456 becomes "3.46".
            cash = String.format("%.2f", it?.cash)
            actualCash.text = cash
            // The bind-mobile prompt shows only while the account has no mobile number.
            groupBindMobile.changeVisibility(it?.mobile == null)
        })
    }

    private fun initClick() {
        rxClickWrapper(funcWithdrawTarget) {
            paymentDialog.show(supportFragmentManager, STATIC_TAG)
        }
        rxClickWrapper(funcWithdrawAll) {
            // Drops the cents, so "12.80" fills in "12", which matches the cap in the text
            // watcher.
            withdrawAmount.setText("${cash.toFloat().toInt()}")
        }
        rxClickWrapper(funcConfirm) {
            withdraw()
        }
        rxClickWrapper(funcBack) {
            finish()
        }
        rxClickWrapper(funcWithdrawList) {
            Router.newIntent(context).to(WithdrawRecordActivity::class.java).launch()
        }
        rxClickWrapper(funcBindMobile) {
            Router.newIntent(context).to(BindMobileActivity::class.java).launch()
        }
    }

    /**
     * Checks run in order (name, then amount, then method), and each failure shows a toast and
     * returns; the final toast is reached only when paymentMethod is neither Alipay nor WeChat.
     */
    private fun withdraw() {
        val name = withdrawExtraInfoName.text.toString()
        //检测姓名
        if (name.isBlank()) {
            customToast("请输入您的真实姓名，以便我们核实打款")
            return
        }

        val amount = withdrawAmount.text.toString()
        //检测金额
        if (amount.isEmpty()) {
            customToast("请输入提现金额哦")
            return
        }

        when (paymentMethod.value) {
            PaymentMethod.PAYMENT_METHOD_ALI -> {
                val account = withdrawExtraInfoAccount.text.toString()
                if (account.isBlank()) {
                    customToast("请输入您的支付宝账户名，以便我们打款")
                    return
                }
                // Sends the amount as a Double together with the Alipay account, the name and the
                // constant 1; on a valid result it refreshes cash through the event and closes.
                ReadPlanNewHandler.instance.createCashOut(amount.toDouble(), account, name, 1).standardNetRequestThreadTransfer({
                    if (it.checkResultValid()) {
                        customToast("发起提现完成")
                        EventBus.getDefault().post(UserAccountEvent(UserAccountEventChangeType.UPDATE_CASH))
                        finish()
                    } else {
                        customToast(it.getErrorMessage("发起提现失败"))
                    }
                }, {
                    it.printStackTrace()
                    customToast("发起提现失败")
                })
                return
            }
            PaymentMethod.PAYMENT_METHOD_WE_CHAT -> {
                // Queries the binding status on the io scheduler. If the result is valid and obj
                // is true, flatMap creates a transfer in hundredths, so "12" becomes 1200.
                // Otherwise it starts WeChat login and emits a locally built HttpBean with status
                // 2 and an error message in place of a transfer result, and the subscriber shows
                // that message through getErrorMessage.
                NetPayHandler.instance
                        .queryWxPayAccountBindStatus()
                        .subscribeOn(Schedulers.io())
                        .flatMap {
                            return@flatMap if (it.checkResultValid() && it.obj) {
                                NetPayHandler.instance.createWxTransferModel(amount.toInt() * 100, name)
                            } else {
                                bindWeChat()
                                val bean = HttpBean<Boolean>()
                                bean.status = 2
                                bean.errorMes = "尚未绑定微信号，无法提现"
                                Flowable.just(bean)
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Success and failure are handled on the main thread because of
                            // observeOn above.
                            if (it.checkResultValid()) {
                                customToast("提现成功")
                                EventBus.getDefault().post(UserAccountEvent(UserAccountEventChangeType.UPDATE_CASH))
                                finish()
                            } else {
                                customToast(it.getErrorMessage("提现失败"))
                            }
                        }, {
                            it.printStackTrace()
                            customToast("发起提现失败")
                        })
                return
            }
            else -> {}
        }
        customToast("请选择提现方式")
    }

    private fun bindWeChat() {
        WxUtil.getInstance().wxLogin(context)
    }

    /**
     * Handles only login results. On result 0 the returned code is sent to bindWxPayAccount;
     * nothing retries the withdrawal, so the toast asks the user to submit again. The other result
     * codes only show toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWxObject(wxObject: WxObject) {
        if (wxObject.type != WxObject.TypeLogin) {
            return
        }

        when (wxObject.result) {
            0 -> {
                NetPayHandler.instance.bindWxPayAccount(wxObject.code)
                        .standardNetRequestThreadTransfer({
                            if (it.checkResultValid()) {
                                customToast("绑定微信成功，请再发起一次提现")
                            } else {
                                customToast(it.getErrorMessage("绑定微信失败"))
                            }
                        }, {
                            it.printStackTrace()
                            customToast("绑定微信失败")
                        })
            }
            -4 -> ToastUtils.showToast("微信授权失败")
            -2 -> ToastUtils.showToast("请授权微信登陆")
            else -> ToastUtils.showToast("微信响应异常")
        }
    }

    /**
     * Reloads cashInfo after a mobile binding, so the observer in initCash can hide the
     * bind-mobile prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMobileBindEvent(event: MobileBindEvent) {
        userAccountViewModel?.updateCashInfo()
    }

    /**
     * Has no threadMode, so EventBus runs it on the posting thread; it maps each change type to
     * the matching view model refresh and ignores any other type.
     */
    @Subscribe
    fun handleUserAccountEvent(event: UserAccountEvent) {
        if (event.type == UserAccountEventChangeType.UPDATE_GOLD) {
            userAccountViewModel?.updateGold()
        } else if (event.type == UserAccountEventChangeType.UPDATE_CASH) {
            userAccountViewModel?.updateCash()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_withdraw
    }

    /**
     * Created on the first tap of the target button. A choice writes paymentMethod and dismisses
     * the dialog, which in turn fires the observer set up in initObserver.
     */
    private val paymentDialog: PaymentMethodDialog by lazy {
        PaymentMethodDialog().apply {
            paymentChooseClosure = {
                paymentMethod.value = it
                dismiss()
            }
        }
    }
    /**
     * Defaults to Alipay, so the account field starts out visible and withdraw never reaches the
     * "choose a method" toast unless the value is changed to something else.
     */
    internal val paymentMethod = MutableLiveData<PaymentMethod>().apply { value = PaymentMethod.PAYMENT_METHOD_ALI }
}
