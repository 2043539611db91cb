/*
 * Runs the checkout screen for a goods purchase: the user picks Alipay or WeChat, then the screen
 * creates or reuses an order and starts that provider's payment. The intent arrives in one of
 * three forms: goods with an amount and prepare info, an existing order with its goods, or a goods
 * id with an amount that is fetched first. The pay button picks a path from two facts: whether
 * `orders` is set, and whether `goodsId` is still -1. Alipay results come back through `mHandler`
 * and WeChat results through an EventBus event; both end in `paymentSuccess` or `paymentFail`.
 * While an order exists, a countdown shows the time left before its expiry.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.kit.Kits
import midavel.android.amstory.kit.getMilliSeconds
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.Router
import midavel.android.amstory.net.goods.NetGoodsHandler
import midavel.android.amstory.net.goods.bean.Goods
import midavel.android.amstory.net.pay.NetPayHandler
import midavel.android.amstory.net.pay.OrderPrepareInfo
import midavel.android.amstory.net.pay.bean.FinalUnifiedOrderResponse
import midavel.android.amstory.net.pay.bean.OrderWithGoodsVO
import midavel.android.amstory.net.pay.bean.Orders
import midavel.android.amstory.net.pay.bean.PayResult
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.view.TitleBar
import midavel.android.amstory.wxapi.WxObject
import midavel.android.amstory.wxapi.WxUtil

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsPayCheckActivity : BaseActivity() {

    companion object {
        /**
         * These are the values `currentChoice` takes; it stays 0 until the user taps a method, and
         * `pay` and `payWithGoods` answer 0 with a "no method chosen" toast.
         */
        private const val PAYMENT_ALI = 1
        private const val PAYMENT_WX = 2
        /**
         * Used only as `Message.what` for Alipay results, so sharing the value 1 with
         * `PAYMENT_ALI` causes no clash.
         */
        private const val SDK_PAY_FLAG = 1
    }

    /**
     * Set by `initIntentData` for the goods and order forms, or by `loadData` for the id form;
     * `initView` reads it, so the view must not be drawn before one of these has run.
     */
    private lateinit var goods: Goods
    /**
     * Set only in the goods form or by `rePay`, and those are the only routes into `pay`, which
     * reads it.
     */
    private lateinit var orderPrepareInfo: OrderPrepareInfo
    /**
     * Non-null means an order already exists. This switches the pay button to `rePay` and lets
     * `reloadView` start the countdown.
     */
    private var orders: Orders? = null
    /**
     * -1 marks every form except the id form; it also decides whether `paymentSuccess` opens
     * `MyExchangeActivity`.
     */
    private var goodsId = -1
    private var amount: Int = 0
    private var currentChoice = 0
    private var countDownTimer: CountDownTimer? = null
    /**
     * Sent as the last argument when an order is created: the existing order's `outTradeNo`, its
     * `trackingNumber` after a method switch, and otherwise empty.
     */
    private var relativeId = ""

    /**
     * A no-argument `Handler` binds to the looper of the thread that builds it, here the main
     * thread, so Alipay results posted from the worker in `paymentAli` are handled where views and
     * toasts may be touched.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // "9000" is the Alipay status for a successful payment
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paymentSuccess()
                    } else {
                        paymentFail()
                    }
                }
            }
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Must run first: loadData and the pay button read goodsId, amount and orders set here.
        // After finish() nothing further runs here.
        initIntentData()
        if (isFinishing) return
        initClick()
        // The id form must fetch the goods before anything is drawn; the other two forms can draw
        // at once.
        if (goodsId != -1) loadData() else reloadView()
    }

    private fun loadData() {
        // Runs for the "id" entry form; the order form and an existing order are drawn from the
        // goods handed in. The view is only drawn once this succeeds, because initView reads goods.
        standardNetRequestThreadTransfer(
            NetGoodsHandler.instance.getGoodsById(goodsId),
            {
                if (checkResultValid(it)) {
                    goods = it.obj
                    reloadView()
                } else {
                    customToast(getErrorMessage(it, "获取商品信息失败"))
                }
            }, {
                it.printStackTrace()
                customToast("获取商品信息失败")
            })
    }

    private fun initTimer() {
        val currMill = System.currentTimeMillis()
        // Time left until expiry; for example, an expiry 15 minutes ahead gives 900000 ms, shown
        // as a mm:ss label that updates each second. A time already past is clamped to 0 below.
        var targetMillis = getMilliSeconds(orders?.expireTime) - currMill
        if (targetMillis < 0) {
            targetMillis = 0
        }
        // The timer is only created here; `reloadView` starts it, and only when `orders` is set.
        countDownTimer = object : CountDownTimer(targetMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.remainTime).text = "待付款  ${Kits.Date.getMmSs(millisUntilFinished)}"
            }

            // Nothing happens at expiry; the label keeps its last value.
            override fun onFinish() {
            }

        }
    }


    private fun initIntentData() {
        // The first matching extra wins, so an intent holding both goods and an order is treated
        // as the goods form.
        if (intent.hasExtra(Goods.TAG)) {
            goods = intent.getParcelableExtra(Goods.TAG)!!
            amount = intent.getIntExtra("amount", 0)
            // The goods form also requires the prepare info; if it is absent, the `!!` throws.
            orderPrepareInfo = intent.getParcelableExtra(OrderPrepareInfo.TAG)!!
        } else if (intent.hasExtra(OrderWithGoodsVO.TAG)) {
            val orderWithGoods = intent.getParcelableExtra<OrderWithGoodsVO>(OrderWithGoodsVO.TAG)
            orders = orderWithGoods
            goods = orderWithGoods!!.goods
            // An existing order passes its `outTradeNo` along when a new order is created for it.
            relativeId = orders?.outTradeNo ?: ""
        } else if (intent.hasExtra("id")) {
            goodsId = intent.getIntExtra("id", 0)
            amount = intent.getIntExtra("amount", 0)
        } else {
            ToastUtils.showToast("商品获取失败")
            // `initData` checks `isFinishing` after this call and stops.
            finish()
        }
    }


    private fun initView() {
        findViewById<TitleBar>(R.id.titleContent).addLeftClickListener {
            onBackPressed()
        }
        findViewById<TitleBar>(R.id.titleContent).setText("支付")

        if (orders == null) {
            // Prices are in cents: a price of 1250 with an amount of 2 gives 2500 / 100 =
            // "25.00元".
            findViewById<TextView>(R.id.priceCurrent).text = String.format(Locale.CHINA, "%.2f元", (goods.price * amount) / 100f)
        } else {
            // An existing order shows its stored fee instead of recomputing it from the goods.
            findViewById<TextView>(R.id.priceCurrent).text = String.format(Locale.CHINA, "%.2f元", orders!!.fee / 100f)
        }
    }


    private fun initClick() {
        // The rows and the checkboxes all go through `checkPayment`, which keeps exactly one box
        // ticked.
        findViewById<RelativeLayout>(R.id.paymentAli).setOnClickListener { checkPayment(PAYMENT_ALI) }
        findViewById<RelativeLayout>(R.id.paymentWx).setOnClickListener {
            checkPayment(PAYMENT_WX)
        }
        findViewById<CheckBox>(R.id.funcCheckAli).setOnClickListener {
            checkPayment(PAYMENT_ALI)
        }
        findViewById<CheckBox>(R.id.funcCheckWx).setOnClickListener {
            checkPayment(PAYMENT_WX)
        }


        // Existing order → `rePay`; goods form → `pay`; id form → `payWithGoods`.
        rxClickWrapper(findViewById(R.id.funcPay)) {
            if (orders == null) {
                if (goodsId == -1) {
                    pay()
                } else {
                    payWithGoods()
                }
            } else {
                rePay()
            }
        }
    }

    /**
     * Creates an order from the goods id and amount alone. The returned order is not stored in
     * `orders`, so a later tap comes through here again and starts no countdown.
     */
    private fun payWithGoods() {
        when (currentChoice) {
            PAYMENT_ALI -> {
                standardNetRequestThreadTransfer(
                    NetPayHandler.instance.createAliOrder(goodsId, amount),
                    {
                        if (checkResultValid(it)) {
                            // A missing pre-order string is passed on as empty.
                            paymentAli(it.obj.appPreOrderInfo ?: "")
                        } else {
                            customToast(getErrorMessage(it, "发起订单失败"))
                        }
                    }, {
                        customToast("发起订单失败")
                        it.printStackTrace()
                    })
            }

            PAYMENT_WX -> {
                standardNetRequestThreadTransfer(
                    NetPayHandler.instance.createWxOrder(goodsId, amount),
                    {
                        if (checkResultValid(it)) {
                            paymentWeChat(it.obj.appPreOrderInfo)
                        } else {
                            customToast(getErrorMessage(it, "发起订单失败"))
                        }
                    }, {
                        it.printStackTrace()
                        customToast("发起订单失败")
                    })
            }
            else -> {
                customToast("还没有选择支付方式哦")
            }
        }
    }

    private fun rePay() {
        // Also true when no method is chosen. With `currentChoice` 0, the code builds prepare info
        // from the order, calls `pay`, and ends in the "no method chosen" toast.
        if (needChangePaymentType()) {
            orderPrepareInfo =
                OrderPrepareInfo(orders!!.goodsId, orders!!.amount, orders!!.cnName ?: "", orders!!.phoneNumber ?: "", orders!!.address ?: "")
            relativeId = orders?.trackingNumber ?: ""
            pay()
        } else {
            // The method is unchanged, so the stored pre-order string is reused with no new
            // request.
            if (orders?.modeOfPayment == "ALI") {
                if (orders!!.appPreOrderInfo != null) {
                    paymentAli(orders!!.appPreOrderInfo!!)
                } else {
                    customToast("订单信息有误")
                }
            } else if (orders?.modeOfPayment == "WX") {
                if (orders!!.appPreOrderInfo != null) {
                    paymentWeChat(orders?.appPreOrderInfo)
                } else {
                    customToast("订单信息有误")
                }
            }
        }
    }

    /**
     * True unless the chosen method matches the order's mode. For example, an order paid by "WX"
     * with Ali chosen gives true.
     */
    private fun needChangePaymentType(): Boolean {
        if (currentChoice == PAYMENT_ALI) {
            if (orders?.modeOfPayment == "ALI") {
                return false
            }
        }

        if (currentChoice == PAYMENT_WX) {
            if (orders?.modeOfPayment == "WX") {
                return false
            }
        }

        return true
    }

    /**
     * Creates a delivery order from `orderPrepareInfo`. On success it stores the order, so the
     * next tap goes to `rePay` and a reload after failure starts the countdown.
     */
    private fun pay() {
        when (currentChoice) {
            PAYMENT_ALI -> {
                standardNetRequestThreadTransfer(
                    NetPayHandler.instance.createAliGoodsOrder(
                        orderPrepareInfo.ticketId,
                        orderPrepareInfo.amount,
                        orderPrepareInfo.cnName,
                        orderPrepareInfo.phone,
                        orderPrepareInfo.area,
                        relativeId
                    ),
                    {
                        if (checkResultValid(it)) {
                            orders = it.obj
                            paymentAli(it.obj.appPreOrderInfo ?: "")
                        } else {
                            customToast(getErrorMessage(it, "发起订单失败"))
                        }
                    }, {
                        customToast("发起订单失败")
                        it.printStackTrace()
                    })
            }

            PAYMENT_WX -> {

                standardNetRequestThreadTransfer(
                    NetPayHandler.instance.createWeChatGoodsOrder(
                        orderPrepareInfo.ticketId,
                        orderPrepareInfo.amount,
                        orderPrepareInfo.cnName,
                        orderPrepareInfo.phone,
                        orderPrepareInfo.area,
                        relativeId
                    ),
                    {
                        if (checkResultValid(it)) {
                            orders = it.obj
                            paymentWeChat(it.obj.appPreOrderInfo)
                        } else {
                            customToast(getErrorMessage(it, "发起订单失败"))
                        }
                    }, {
                        it.printStackTrace()
                        customToast("发起订单失败")
                    })
            }
            else -> {
                customToast("还没有选择支付方式哦")
            }
        }

    }

    /**
     * The WeChat order arrives as a JSON string. Gson yields null for null or empty input, and the
     * `run` block below turns that into a toast. The pay result arrives later in `handleWxObject`.
     */
    private fun paymentWeChat(appPreOrderInfo: String?) {
        val gson = Gson()
        val unifiedOrderResponse = gson.fromJson<FinalUnifiedOrderResponse>(appPreOrderInfo
                ?: "", FinalUnifiedOrderResponse::class.java) ?: run {
            customToast("发起订单失败")
            return
        }
        WxUtil.getInstance().payInstance.pay(unifiedOrderResponse)
    }

    private fun paymentAli(appPreOrderInfo: String) {
        // `payV2` blocks until the Alipay flow returns, so it runs on a separate thread. Its
        // result map is passed to `mHandler`.
        Thread {
            val alipay = PayTask(context)
            val result = alipay.payV2(appPreOrderInfo, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

    /**
     * Ids other than the two methods leave both the choice and the checkboxes unchanged.
     */
    private fun checkPayment(paymentId: Int) {
        when (paymentId) {
            PAYMENT_ALI -> {
                currentChoice = PAYMENT_ALI
                findViewById<CheckBox>(R.id.funcCheckAli).isChecked = true
                findViewById<CheckBox>(R.id.funcCheckWx).isChecked = false
            }
            PAYMENT_WX -> {
                currentChoice = PAYMENT_WX
                findViewById<CheckBox>(R.id.funcCheckAli).isChecked = false
                findViewById<CheckBox>(R.id.funcCheckWx).isChecked = true
            }
            else -> {
            }
        }
    }


    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleWxObject(wxObject: WxObject) {
        if (wxObject.type != WxObject.TYPE_PAY) {
            return
        }
        stopLoading()
        // WeChat pay result codes: 0 success, -1 failure, -2 cancelled by the user
        when (wxObject.result) {
            0 -> {
                paymentSuccess()
            }
            -1 -> {
                paymentFail()
            }
            -2 -> {
                // A cancel only shows a toast; it neither reloads nor finishes.
                customToast("取消支付")
            }
            else -> {
                customToast("微信响应异常")
            }
        }
    }

    private fun paymentFail() {
        ToastUtils.showToast("支付失败")
        // Reloading redraws the price, and `pay` may have just created an order, so the countdown
        // can now start.
        reloadView()
    }

    private fun reloadView() {
        // The old timer is cancelled first so that two timers never write the same label.
        countDownTimer?.cancel()
        initTimer()
        initView()
        if (orders != null) {
            countDownTimer?.start()
        }
    }

    private fun paymentSuccess() {
        ToastUtils.showToast("支付成功")
        // Only the goods and order forms open `MyExchangeActivity`, with `route_to_main` set; the
        // id form simply closes.
        if (goodsId == -1) {
            Router.newIntent(context).to(MyExchangeActivity::class.java).putBoolean("route_to_main", true).launch()
        }
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_pay_check
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so that `onTick` no longer touches views after the screen is destroyed.
        countDownTimer?.cancel()
    }

}
