/*
 * Runs the bounty withdrawal screen. It reads the available cash from an activity-scoped
 * UserAccountViewModel and caps the typed amount at that cash. The user picks Alipay or WeChat
 * through PaymentMethodDialog, and the choice lives in the paymentMethod LiveData, whose observer
 * swaps the target icon and shows the account field only for Alipay. On confirm, withdraw checks
 * the inputs and sends a transfer request with the amount scaled by 100; a valid reply posts an
 * UPDATE_CASH UserAccountEvent and finishes the activity. For WeChat, an unbound account starts
 * WeChat login, and the reply arriving in handleWxObject binds the account, after which the user
 * must confirm again.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.event.UserAccountEvent
import midavel.android.amstory.event.UserAccountEventChangeType
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.model.UserAccountViewModel
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.pay.NetPayHandler
import midavel.android.amstory.ui.dialog.PaymentMethod
import midavel.android.amstory.ui.dialog.PaymentMethod.PAYMENT_METHOD_ALI
import midavel.android.amstory.ui.dialog.PaymentMethod.PAYMENT_METHOD_WE_CHAT
import midavel.android.amstory.ui.dialog.PaymentMethodDialog
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.wxapi.WxObject
import midavel.android.amstory.wxapi.WxUtil

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description 我的赏金提现界面
 */
class MyBountyCashFragment : BaseFragment() {

    companion object {
        /**
         * Class simple name, used as the tag when showing the payment dialog.
         */
        val STATIC_TAG: String = MyBountyCashFragment::class.java.simpleName
    }

    /**
     * Built once on first click; its choose callback writes the picked method into paymentMethod
     * and dismisses itself, so the icon and account-field change happens in the observer from
     * initObserver.
     */
    private val paymentDialog: PaymentMethodDialog by lazy {
        PaymentMethodDialog()
            .apply {
                paymentChooseClosure = {
                    paymentMethod.value = it
                    dismiss()
                }
            }
    }

    /**
     * Set in initAccount, so that call must come before initCash reads it.
     */
    private lateinit var userAccountViewModel: UserAccountViewModel

    /**
     * Starts as Alipay, so the first observer call already shows the Alipay icon and account
     * field, and withdraw's non-null read of value holds before the dialog is ever opened.
     */
    internal val paymentMethod: MutableLiveData<PaymentMethod> by lazy {
        MutableLiveData<PaymentMethod>().apply { value = PAYMENT_METHOD_ALI }
    }

    /**
     * Text of the last BigDecimal from the view model; stays "0" until the first value arrives, so
     * any amount typed earlier is capped to 0.
     */
    internal var cash = "0"

    override fun getLayoutId(): Int = R.layout.fragment_my_bounty_cash

    /**
     * Order matters: initAccount must run before initCash, which uses the lateinit view model, and
     * the watcher and click handlers read cash, which initCash keeps current.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initAccount()
        initObserver()
        initTextWatcher()
        initCash()
        initClick()
    }

    private fun initAccount() {
        // ViewModelProviders.of(activity) hands every fragment of the same activity one shared
        // UserAccountViewModel.
        activity!!.also { activity ->
            userAccountViewModel = ViewModelProviders.of(activity).get(UserAccountViewModel::class.java)
            userAccountViewModel.init()
        }
    }

    private fun initTextWatcher() {
        view!!.findViewById<EditText>(R.id.withdrawAmount).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Cap the entered amount at the available cash
                if (s.toString().isNotBlank()) {
                    // Compares whole units only: with cash "12.50" the cap is 12, so typing 15
                    // replaces the text with "12", while 12 stays.
                    if (s.toString().toInt() > cash.toFloat().toInt()) {
                        // setText here fires this watcher again, but the new text equals the cap,
                        // so the second pass leaves it alone.
                        view!!.findViewById<EditText>(R.id.withdrawAmount).setText(cash.toFloat().toInt().toString())
                    }
                }

            }

        })
    }

    private fun initObserver() {
        paymentMethod.observe(this,
            Observer {
                // LiveData can deliver null; nothing is updated then.
                if (it == null) return@Observer

                view!!.findViewById<ImageView>(R.id.stubWithdrawTargetIcon).setImageResource(it.idRes)
                // Only the Alipay request takes an account; the WeChat request sends just amount
                // and name.
                view!!.findViewById<EditText>(R.id.withdrawExtraInfoAccount)
                    .changeVisibility(it == PAYMENT_METHOD_ALI)
            })
    }

    private fun initCash() {
        userAccountViewModel.cash.observe(this, observer)
        // Asks the view model to refresh; the value reaches the lazy observer below, which updates
        // cash and the label.
        userAccountViewModel.updateCash()
    }

    private val observer by lazy {
        object : Observer<BigDecimal> {
            override fun onChanged(it: BigDecimal?) {
                // Keeps the raw decimal text, e.g. 12.50 stays "12.50"; truncation to whole units
                // happens where cash is read.
                cash = it.toString()
                view!!.findViewById<TextView>(R.id.actualCash).text = "${cash}元"
            }
        }
    }

    private fun initClick() {
        rxClickWrapper(view!!.findViewById<TextView>(R.id.funcWithdrawTarget)) {
            paymentDialog.show(childFragmentManager, STATIC_TAG)
        }
        rxClickWrapper(view!!.findViewById<TextView>(R.id.funcWithdrawAll)) {
            // Fills in the whole part of cash, e.g. "8.99" becomes "8"; the watcher then sees a
            // value equal to the cap and keeps it.
            view!!.findViewById<EditText>(R.id.withdrawAmount).setText(cash.toFloat().toInt().toString())
        }
        rxClickWrapper(view!!.findViewById<TextView>(R.id.funcConfirm)) {
            withdraw()
        }
    }

    /**
     * Checks run in order name, amount, then the Alipay account; the first empty one shows a toast
     * and returns with no request sent.
     */
    private fun withdraw() {
        val name = view!!.findViewById<EditText>(R.id.withdrawExtraInfoName).text.toString()
        if (name.isBlank()) {
            customToast("请输入您的真实姓名，以便我们核实打款")
            return
        }
        val amount = view!!.findViewById<EditText>(R.id.withdrawAmount).text.toString()
        if (amount.isEmpty()) {
            customToast("请输入提现金额哦")
            return
        }
        when (paymentMethod.value!!) {
            PAYMENT_METHOD_ALI -> {
                val account = view!!.findViewById<EditText>(R.id.withdrawExtraInfoAccount).text.toString()
                if (account.isBlank()) {
                    customToast("请输入您的支付宝账户名，以便我们打款")
                    return
                }

                // The amount is multiplied by 100 before sending, so "25" goes out as 2500.
                NetPayHandler.getInstance().createAliTransferModel((amount.toInt() * 100), account, name)
                    .standardNetRequestThreadTransfer({
                        if (it.checkResultValid()) {
                            customToast("发起提现完成")
                            // Posting UPDATE_CASH lets subscribers refresh the balance before this
                            // activity finishes.
                            EventBus.getDefault().post(UserAccountEvent(UserAccountEventChangeType.UPDATE_CASH))
                            this@MyBountyCashFragment.activity?.finish()
                        } else {
                            customToast(it.getErrorMessage("发起提现失败"))
                        }
                    }, {
                        it.printStackTrace()
                        customToast("发起提现失败")
                    })
            }

            PAYMENT_METHOD_WE_CHAT -> {
                // Each WeChat withdrawal first asks the server whether a WeChat account is bound;
                // the transfer request is chained only when that reply is valid and its obj is
                // true.
                NetPayHandler.getInstance().queryWxPayAccountBindStatus()
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        if (it.checkResultValid()) {
                            if (it.obj!!) {
                                return@flatMap NetPayHandler.getInstance()
                                    .createWxTransferModel(amount.toInt() * 100, name)
                            } else {
                                // Starts WeChat login; its reply comes back later as a WxObject to
                                // handleWxObject, not through this chain.
                                bindWeChat()
                                // Emits a locally built HttpBean with status 2 and an error
                                // message in place of a server reply, so the subscriber receives
                                // it like any other response.
                                return@flatMap Flowable.just(HttpBean<Boolean>().apply {
                                    status = 2
                                    errorMes = "尚未绑定微信号，无法提现"
                                })
                            }
                        } else {
                            bindWeChat()
                            return@flatMap Flowable.just(HttpBean<Boolean>().apply {
                                status = 2
                                errorMes = "尚未绑定微信号，无法提现"
                            })
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Same outcome as the Alipay branch: a valid reply refreshes the balance
                        // through EventBus and closes the activity.
                        if (it.checkResultValid()) {
                            customToast("提现成功")
                            EventBus.getDefault().post(UserAccountEvent(UserAccountEventChangeType.UPDATE_CASH))
                            this@MyBountyCashFragment.activity?.finish()
                        } else {
                            customToast(it.getErrorMessage("提现失败"))
                        }
                    }, {
                        it.printStackTrace()
                        customToast("发起提现失败")
                    })
            }
        }

    }

    /**
     * Receives WeChat replies from EventBus on the main thread; only those with type 0 are acted
     * on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWxObject(wxObject: WxObject) {
        if (wxObject.type == 0) {
            // WeChat response codes: -2 user cancelled, -4 auth denied, 0 ok
            when (wxObject.result) {
                -2 -> ToastUtils.showToast("请授权微信登陆")

                -4 -> ToastUtils.showToast("微信授权失败")

                0 -> {
                    // Sends the login code to bind the account; success does not resume the
                    // withdrawal, the toast asks the user to confirm again.
                    NetPayHandler.getInstance().bindWxPayAccount(wxObject.code)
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
                else -> ToastUtils.showToast("微信响应异常")
            }
        }
    }

    private fun bindWeChat() {
        // Starts WeChat login with the fragment's context; the result returns through
        // handleWxObject.
        WxUtil.getInstance().wxLogin(context)
    }

    private fun initView() {

    }
}
