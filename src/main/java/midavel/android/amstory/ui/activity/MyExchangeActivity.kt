/*
 * Lists the user's exchange orders: loadData fetches them into the list LiveData, and initRecycler
 * re-renders every row from item_my_exchange whenever that value changes. For each order, the
 * action button's text, style and click are chosen by order status. A row click routes to the
 * order detail or the offline event detail. Redemption codes and waybill numbers are shown in two
 * lazily built dialogs that are reused, with each code line colored by its own status. An
 * OrdersRemovedEvent reloads the list, and finish can reopen MainActivity on tab "0".
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.kit.dip
import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.OrdersRemovedEvent
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.Router
import midavel.android.amstory.net.NetOrderHandler
import midavel.android.amstory.net.pay.bean.OrderMetaInfo
import midavel.android.amstory.net.pay.bean.OrderWithGoodsVO
import midavel.android.amstory.ui.dialog.HighlightAnnounce
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zlc.season.yaksa.linear

/**
 *   冗余变量，其实不冗余
 */
val _12dip by lazy { dip(12) }
/**
 * Both padding values are computed once, on first use, through dip. They are shared as the 12/5
 * horizontal/vertical padding of the styled action button.
 */
val _5dip by lazy { dip(5) }

class MyExchangeActivity : BaseActivity() {


    /**
     * Read from the ROUTE_TO_MAIN extra with false as the default; when true, finish opens
     * MainActivity after closing.
     */
    private var routeToMain = false

    companion object {
        const val ROUTE_TO_MAIN = "route_to_main"
    }

    /**
     * Starts as an empty list. loadData replaces the whole list on each successful response, which
     * makes the observer re-render all rows.
     */
    val list = MutableLiveData<List<OrderWithGoodsVO>>().apply { value = emptyList() }

    override fun initData(savedInstanceState: Bundle?) {

        routeToMain = intent.getBooleanExtra(ROUTE_TO_MAIN, false)

        initClick()
        initRecycler()
        loadData()
    }

    private fun loadData() {
        // On a valid result the list is replaced. An invalid result keeps the old list and toasts
        // the server message, falling back to "获取数据失败". A thrown error is only printed.
        NetOrderHandler.instance.getExchangeList().standardNetRequestThreadTransfer(
            {
                if (checkResultValid(it)) {
                    list.value = it.obj
                } else {
                    customToast(it.getErrorMessage("获取数据失败"))
                }
            }, {
                it.printStackTrace()
            }
        )
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.recyclerViewContent).linear {
            list.observeX { items ->
                renderItemsByDsl(items, true) { data ->
                    xml(R.layout.item_my_exchange)
                    render {
                        it.findViewById<ImageView>(R.id.cover).loadUrl(data.goods.picUrl)
                        it.findViewById<TextView>(R.id.itemTitle).text = data.goods.name
                        it.findViewById<TextView>(R.id.itemAmount).text = "数量：${data.amount}"
                        it.findViewById<ImageView>(R.id.stubCookie).changeVisibility(data.modeOfPayment == "GOLD")
                        // GOLD orders show the raw fee next to the cookie icon. Other orders treat
                        // the fee as cents, so a fee of 1250 shows "总价：¥12.5".
                        it.findViewById<TextView>(R.id.itemTotalPrice).text = if (data.modeOfPayment != "GOLD") "总价：¥${data.fee / 100f}" else data.fee.toString()
                        // Rows are rebound on every list change, so the button is restyled for the
                        // current order each time.
                        it.findViewById<TextView>(R.id.funcDetail).internalChangeStyle(data)
                        // The whole row routes by status through routeWithStatus; the button
                        // inside it has its own click set by internalChangeStyle.
                        this@MyExchangeActivity.rxClickWrapper(it) { routeWithStatus(data) }
                    }
                }
            }
        }
    }

    /**
     * Built once and reused for every order; showExchangeCode swaps the code text and type in
     * before each show.
     */
    private val codeDialog by lazy {
        HighlightAnnounce.Builder(supportFragmentManager)
            .setUp(
                "你的兑换码是：",
                "",
                "到活动地址出示此码即可使用",
                "知道了"
            )
    }

    /**
     * Callers pass type 1 for redemption codes; showExpressCode is called with 0.
     */
    private fun showExchangeCode(code: CharSequence, type: Int) {
        codeDialog.changeCode(code)
        codeDialog.changeType(type)
        codeDialog.show()
    }

    private val expressDialog by lazy {
        HighlightAnnounce.Builder(supportFragmentManager)
            .setUp(
                "你的运单号是：",
                "",
                "",
                "复制运单号"
            )
    }

    private fun showExpressCode(code: CharSequence, type: Int) {
        expressDialog.changeCode(code)
        expressDialog.changeType(type)
        expressDialog.show()
    }

    /**
     * Status 0 opens the order detail with the order id. Any other status opens the offline event
     * detail, but only when the order has codes and its goods carry metaInfo; otherwise the click
     * does nothing.
     */
    fun routeWithStatus(data: OrderWithGoodsVO) {
        when (data.status) {
            0 -> {
                Router
                    .newIntent(context)
                    .to(OrderInfoDetailActivity::class.java)
                    .data(bundleOf("id" to data.id))
                    .launch()
            }
            else -> {
                if (data.offlineUserCodeList.isEmpty()) return
                if (data.goods.metaInfo == null) return
                // metaInfo is a JSON string parsed only to get the activity id. Malformed JSON
                // makes Gson throw JsonSyntaxException here.
                val modal = Gson().fromJson(data.goods.metaInfo, OrderMetaInfo::class.java)
                Router
                    .newIntent(context)
                    .to(OfflineEventDetailActivity::class.java)
                    .data(
                        bundleOf(
                            OfflineEventDetailActivity.OFFLINE_EVENT_ID to modal.activityId,
                            "story_id" to data.storyId
                        )
                    )
                    .launch()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_my_exchange

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcClose)) {
            finish()
        }
    }

    /**
     * Observes with this activity as the lifecycle owner and drops null values, so block only
     * receives non-null data.
     */
    fun <T> LiveData<T>.observeX(block: (T) -> Unit) {
        observe(this@MyExchangeActivity, Observer {
            it?.let { data -> block(data) }
        })
    }

    // 根据订单状态切换按钮样式与点击行为
    fun TextView.internalChangeStyle(data: OrderWithGoodsVO) {
        // Starts from a non-clickable state so that labels without an action stay inert. A status
        // outside 0–5 matches no branch and leaves the earlier text and style unchanged.
        setOnClickListener(null)
        isClickable = false
        when (data.status) {
            0 -> { // 未支付
                setTextColor(this@MyExchangeActivity.getColorCompat(R.color.normal_text_less_dark))
                setBackgroundResource(R.drawable.bg_stroke_less_dark)
                setPadding(_12dip, _5dip, _12dip, _5dip)
                text = "支付"
                this@MyExchangeActivity.rxClickWrapper(this) {
                    // Passes the whole order under OrderWithGoodsVO.TAG so the pay check screen
                    // receives it in the bundle.
                    Router
                        .newIntent(this@MyExchangeActivity.context)
                        .to(GoodsPayCheckActivity::class.java)
                        .data(bundleOf(OrderWithGoodsVO.TAG to data))
                        .launch()
                }
            }
            1 -> { // 待发货/可兑换

                // Goods where isReal() is false get a button that opens the redemption code
                // dialog; the others show a plain "未发货" label with no background or padding.
                if (!data.goods.isReal()) {
                    setTextColor(this@MyExchangeActivity.getColorCompat(R.color.normal_text_less_dark))
                    setBackgroundResource(R.drawable.bg_stroke_less_dark)
                    setPadding(_12dip, _5dip, _12dip, _5dip)
                    text = "查看兑换码"
                    this@MyExchangeActivity.rxClickWrapper(this) { showExchangeCode(buildCodeDisplay(data), 1) }
                } else {
                    setTextColor(this@MyExchangeActivity.getColorCompat(R.color.app_normal_v3))
                    setBackgroundResource(0)
                    setPadding(0, 0, 0, 0)
                    text = "未发货"
                }
            }
            2 -> { // 订单存疑

                setTextColor(this@MyExchangeActivity.getColorCompat(R.color.app_normal_v3))
                setBackgroundResource(0)
                setPadding(0, 0, 0, 0)
                text = "订单异常"
            }
            3 -> { // 待自提/待收货

                setTextColor(this@MyExchangeActivity.getColorCompat(R.color.normal_text_less_dark))
                setBackgroundResource(R.drawable.bg_stroke_less_dark)
                setPadding(_12dip, _5dip, _12dip, _5dip)
                text = "查看单号"
                // Status 3 shows the order's codes in the waybill dialog, whose button text is
                // "复制运单号".
                this@MyExchangeActivity.rxClickWrapper(this) {
                    showExpressCode(buildCodeDisplay(data), 0)
                }
            }
            4 -> { // 订单完成

                // Same split as status 1: non-real goods can view their codes, and real goods show
                // "已收货".
                if (!data.goods.isReal()) {
                    setTextColor(this@MyExchangeActivity.getColorCompat(R.color.normal_text_less_dark))
                    setBackgroundResource(R.drawable.bg_stroke_less_dark)
                    setPadding(_12dip, _5dip, _12dip, _5dip)
                    text = "查看兑换码"
                    this@MyExchangeActivity.rxClickWrapper(this) { showExchangeCode(buildCodeDisplay(data), 1) }
                } else {
                    setTextColor(this@MyExchangeActivity.getColorCompat(R.color.app_normal_v3))
                    setBackgroundResource(0)
                    setPadding(0, 0, 0, 0)
                    text = "已收货"
                }
            }
            5 -> { // 订单过期

                setTextColor(this@MyExchangeActivity.getColorCompat(R.color.app_normal_v3))
                setBackgroundResource(0)
                setPadding(0, 0, 0, 0)
                text = "订单已过期"
            }
        }
    }

    /**
     * Each code is appended on its own line and colored over its text plus the newline. A code
     * with status 2 gets normal_text_less_dark, and any other status gets bill_income_color. For
     * codes "A1" (status 2) and "B2" (status 0), the text is "A1\nB2\n" with spans [0,3) less-dark
     * and [3,6) income. An empty list gives empty text.
     */
    private fun buildCodeDisplay(order: OrderWithGoodsVO): Spanned =
        SpannableStringBuilder().apply {
            order.offlineUserCodeList.forEach {
                val start = length
                append(it.code).append("\n")
                setSpan(
                    ForegroundColorSpan(getColorCompat(if (it.status != 2) R.color.bill_income_color else R.color.normal_text_less_dark)),
                    start,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }


    override fun finish() {
        // The activity is finished first. When routeToMain is set, MainActivity is then launched
        // with MAIN_TAG "0" and fade animations.
        super.finish()
        if (routeToMain) {
            Router
                .newIntent(context)
                .to(MainActivity::class.java)
                .putString(MainActivity.MAIN_TAG, "0")
                .anim(android.R.anim.fade_in, android.R.anim.fade_out)
                .launch()
        }
    }

    /**
     * Delivered on the main thread, so loadData starts there and the list is refetched and fully
     * re-rendered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOrdersRemovedEvent(event: OrdersRemovedEvent) {
        loadData()
    }

}
