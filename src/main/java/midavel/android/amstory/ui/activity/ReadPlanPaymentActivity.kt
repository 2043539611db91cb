/*
 * Shows a reading plan passed in through the intent, lets the user pick WeChat Pay or Alipay, asks
 * the server to create an order for that channel, and hands the returned payload to the matching
 * payment SDK. The selected channel lives in a MediatorLiveData, and its observer repaints the
 * check marks. Alipay results come back from a worker thread through mHandler. WeChat results
 * arrive as a WxObject event on the main thread. Both paths end in paymentSuccess, which opens the
 * status screen for the stored eduOrder, or in paymentFail.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.pay.NetPayHandler
import midavel.android.amstory.net.pay.bean.FinalUnifiedOrderResponse
import midavel.android.amstory.net.pay.bean.PayResult
import midavel.android.amstory.net.readplan.bean.EduOrder
import midavel.android.amstory.net.readplan.bean.PlanBean
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.RatioImageView
import midavel.android.amstory.wxapi.WxObject
import midavel.android.amstory.wxapi.WxUtil

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadPlanPaymentActivity: BaseActivity() {

    companion object {
        /**
         * The msg.what value that marks an Alipay result posted by paymentAli; handleMessage
         * ignores every other value.
         */
        private const val SDK_PAY_FLAG = 1
    }

    private var planBean: PlanBean? = null
    /**
     * Defaults to 0 when the extra is absent and is forwarded unchanged to both order-creation
     * calls.
     */
    private var planType: Int = 0

    /**
     * Stays null until initOther seeds it with WeChat; each later assignment comes from a click
     * and triggers the observer.
     */
    private val currentChoosePayment = MediatorLiveData<PaymentType>()

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread, where toasts and navigation are allowed.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The cast assumes msg.obj is the map returned by payV2, which is the only
                    // sender of SDK_PAY_FLAG here.
                    val result = PayResult(msg.obj as Map<String, String>)
                    result.getResult()
                    val resultStatus = result.getResultStatus()
                    // Only the status string "9000" leads to paymentSuccess; any other status,
                    // including a missing one, is treated as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paymentSuccess()
                    } else {
                        paymentFail()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        // Must run before initView, because initView reads planBean to fill the cover, title and
        // prices.
        initIntentData()
        initView()
        initClick()
        initObserver()
        // Runs after initObserver, so the WeChat default is drawn through the same observer path
        // as a click.
        initOther()
    }

    private fun initView() {
        findViewById<RatioImageView>(R.id.readPlanCover).loadUrl(planBean?.listPic)

        findViewById<TextView>(R.id.readPlanTitle).text = planBean?.planName

        // Formats with two decimals, e.g. a payMoney of 19.9 becomes "￥19.90"; a null plan makes
        // the formatter print "null" instead.
        findViewById<TextView>(R.id.readPlanPrice).text = String.format("￥%.2f", planBean?.payMoney)

        findViewById<TextView>(R.id.readPlanTotalPrice).text = String.format("￥%.2f", planBean?.payMoney)

        // The start date is today's date on the device clock, not a value from the plan.
        findViewById<TextView>(R.id.readPlanStartTime).text = "开始时间 ${currentTimeText()}"
    }

    private fun currentTimeText(): String {
        // Four-digit year, then two-digit month and day, joined by hyphens, in the default time
        // zone and locale.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val calendar = Calendar.getInstance()
        return dateFormat.format(calendar.time)
    }

    private fun initIntentData() {
        // Null when the extra is missing; payWithCurrentPayment then refuses to create an order.
        planBean = intent.getParcelableExtra(PlanBean.TAG)
        planType = intent.getIntExtra("ReadPlanBean_read_plan_type", 0)
    }

    private fun initClick() {
        rxClickWrapper(findViewById<TextView>(R.id.funcPaymentWeChat)) {
            // Clicks only change the LiveData; the observer handles the visuals.
            currentChoosePayment.value = PaymentType.PAYMENT_WX
        }
        rxClickWrapper(findViewById<TextView>(R.id.funcPaymentAliPay)) {
            currentChoosePayment.value = PaymentType.PAYMENT_ALI
        }

        // The channel is read at click time, so switching the choice before paying changes which
        // order is created.
        rxClickWrapper(findViewById<TextView>(R.id.funcPay)) {
            payWithCurrentPayment()
        }

        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
    }

    private fun initObserver() {
        // Keeps at most one channel's background and check mark visible; any other value,
        // including null, hides both.
        currentChoosePayment.observe(this, Observer {
            when (it) {
                PaymentType.PAYMENT_WX -> {
                    findViewById<View>(R.id.bgCheckWeChat).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.shapeCheckWeChat).visibility = View.VISIBLE

                    findViewById<View>(R.id.bgCheckAliPay).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.shapeCheckAliPay).visibility = View.INVISIBLE
                }
                PaymentType.PAYMENT_ALI -> {
                    findViewById<View>(R.id.bgCheckWeChat).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.shapeCheckWeChat).visibility = View.INVISIBLE

                    findViewById<View>(R.id.bgCheckAliPay).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.shapeCheckAliPay).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<View>(R.id.bgCheckWeChat).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.shapeCheckWeChat).visibility = View.INVISIBLE

                    findViewById<View>(R.id.bgCheckAliPay).visibility = View.INVISIBLE
                    findViewById<ImageView>(R.id.shapeCheckAliPay).visibility = View.INVISIBLE
                }
            }
        })
    }

    private fun initOther() {
        currentChoosePayment.value = PaymentType.PAYMENT_WX
    }

    /**
     * Written when an order response is valid, before the SDK is launched; paymentSuccess reads
     * its id and orderType, so a newer order overwrites them.
     */
    private var eduOrder: EduOrder? = null

    private fun payWithCurrentPayment() {
        val currentPayment = currentChoosePayment.value
        val planId = planBean?.id
        // Without a chosen channel or a plan id, a toast is shown and no request is sent.
        if (currentPayment == null) {
            "您还没有选择支付方式哦~".customToast()
            return
        } else if (planId == null) {
            "当前还没有计划哟~".customToast()
            return
        }
        // Logged once for each attempt that passes the guards, before the order request is made.
        MobclickAgent.onEvent(context, "${TAG}_payPlan")
        when (currentPayment) {
            PaymentType.PAYMENT_WX -> {
                // On a valid response, the order is stored and its thirdInfo, or an empty string
                // when it is missing, is passed to the WeChat SDK path.
                standardNetRequestThreadTransfer(NetPayHandler.getInstance().createWxPlanOrder(planId, planType), {
                    if (it.checkResultValid()) {
                        eduOrder = it.obj
                        paymentWeChat(eduOrder?.thirdInfo ?: "")
                    } else {
                        it.getErrorMessage("发起订单失败").customToast()
                    }
                }, {
                    "发起订单失败".customToast()
                    it.printStackTrace()
                })
            }
            PaymentType.PAYMENT_ALI -> {
                // This mirrors the WeChat branch but uses the Alipay order endpoint and passes
                // thirdInfo as the Alipay order string.
                standardNetRequestThreadTransfer(NetPayHandler.getInstance().createAliPlanOrder(planId, planType), {
                    if (it.checkResultValid()) {
                        eduOrder = it.obj
                        paymentAli(eduOrder?.thirdInfo ?: "")
                    } else {
                        it.getErrorMessage("发起订单失败").customToast()
                    }
                }, {
                    "发起订单失败".customToast()
                    it.printStackTrace()
                })
            }
            else -> {
            }
        }
    }

    private fun paymentWeChat(appPreOrderInfo: String?) {
        // Gson returns null for an empty string, so a missing thirdInfo ends here with a failure
        // toast.
        val finalUnifiedOrderResponse = Gson().fromJson(appPreOrderInfo ?: "", FinalUnifiedOrderResponse::class.java) ?: run {
            "发起订单失败".customToast()
            return
        }
        // A non-null error description in the payload is shown as-is, and no payment is started.
        if (finalUnifiedOrderResponse.err_code_des != null) {
            finalUnifiedOrderResponse.err_code_des.customToast()
            return
        }
        // The outcome comes back later as a WxObject handled by handleWxObject.
        WxUtil.getInstance().payInstance.pay(finalUnifiedOrderResponse)
    }

    private fun paymentAli(payInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result is
        // posted to mHandler for the UI thread.
        Thread {
            val alipay = PayTask(context)
            val result = alipay.payV2(payInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

    private fun paymentSuccess() {
        // The order id and type travel as extras and are null if eduOrder was never set; finish()
        // keeps Back from returning to this screen.
        Router.newIntent(context)
                .to(PaymentStatusActivity::class.java)
                .data(bundleOf(
                        "edu_order_id" to eduOrder?.id,
                        "edu_order_order_type" to eduOrder?.orderType
                ))
                .launch()
        finish()
    }

    private fun paymentFail() {
        "支付失败".customToast()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWxObject(wxObject: WxObject) {
        // stopLoading runs for every pay event, then result 0 means success, -1 means failure, -2
        // means the user cancelled, and any other code shows a generic error toast.
        if (wxObject.type == WxObject.TYPE_PAY) {  //微信支付回调
            stopLoading()
            when (wxObject.result) {
                0 -> paymentSuccess()
                -1 -> paymentFail()
                -2 -> ToastUtils.showToast("用户取消支付")
                else -> "微信响应异常".customToast()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_read_plan_payment
    }
}
