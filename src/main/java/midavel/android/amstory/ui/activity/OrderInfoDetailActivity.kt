/*
 * Shows one pending-payment order, fetched by the integer "id" extra. After a successful fetch,
 * the click handlers, the cover, title and price views, and a per-second countdown to the order's
 * expiry are set up in that order. A failed fetch shows a toast and closes the screen. The order
 * is kept in a lateinit field that the click handlers, views and timer all read, so none of them
 * can run before the fetch succeeds. Deleting the order posts an OrdersRemovedEvent and closes the
 * screen, and continuing hands the whole order to GoodsPayCheckActivity.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.base.xdroid.kit.Kits
import midavel.android.amstory.event.OrdersRemovedEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.milliSeconds
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.NetOrderHandler
import midavel.android.amstory.net.pay.bean.OrderWithGoodsVO

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import androidx.core.os.bundleOf

import org.greenrobot.eventbus.EventBus

/**
 * 显示待支付订单信息
 */
class OrderInfoDetailActivity : BaseActivity() {

    /**
     * Null until initTimer runs after a successful fetch; the safe calls on start and cancel cover
     * a screen that closes before that.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Assigned only in the fetch success branch; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orders: OrderWithGoodsVO

    override fun getLayoutId(): Int {
        return R.layout.activity_order_info_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without the "id" extra nothing is requested, and the layout keeps its initial content.
        if (intent.hasExtra("id")) {
            initIntent()
        }
    }

    private fun initIntent() {
        val id = intent.getIntExtra("id", 0)
        NetOrderHandler.getInstance().getOrderById(id).standardNetRequestThreadTransfer({

            if (it.checkResultValid()) {
                // Must be assigned before the three init calls below, because each of them reads
                // orders.
                orders = it.obj
                initClick()
                initView()
                initTimer()
                countDownTimer?.start()
            } else {
                it.getErrorMessage("获取订单失败").customToast()
                finish()
            }
        }, {
            it.printStackTrace()
            "获取订单失败".customToast()
            finish()
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.cover).loadUrl(orders.goods.picUrl)

        findViewById<TextView>(R.id.itemTitle).text = orders.goods.name

        findViewById<ImageView>(R.id.stubCookie).changeVisibility(orders.modeOfPayment == "GOLD")

        // 金币支付只显示数值，不带总价前缀
        findViewById<TextView>(R.id.itemTotalPrice).text = when (orders.modeOfPayment != "GOLD") {
            // fee is divided by 100 as a float, e.g. fee 1990 gives "总价：¥19.9".
            true -> "总价：¥${orders.fee.toFloat() / 100.toFloat()}"
            // With the same division, a fee of 500 shows as "5.0".
            false -> (orders.fee.toFloat() / 100.toFloat()).toString()
        }
    }

    private fun initTimer() {
        // Remaining milliseconds until expiry, clamped to 0 so that an already-expired order gets
        // a zero-length timer instead of a negative one.
        var ms = orders.expireTime.milliSeconds - System.currentTimeMillis()
        if (ms < 0) {
            ms = 0
        }
        countDownTimer = object : CountDownTimer(ms, 1000) {
            // Empty on purpose here: when the timer ends, the label keeps the text from the last
            // tick.
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.countDown).text = "待付款  ${Kits.Date.getMmSs(millisUntilFinished)}"

            }
        }
    }

    private fun initClick() {
        rxClickWrapper(findViewById<ImageView>(R.id.funcClose)) {
            finish()
        }
        rxClickWrapper(findViewById<TextView>(R.id.funcExtra)) {
            // Deletes by the loaded order's id; only a valid result notifies listeners through
            // EventBus and closes the screen, while failures just show a toast.
            NetOrderHandler.getInstance().deleteOrder(orders.id).standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    "删除订单成功".customToast()
                    EventBus.getDefault().post(OrdersRemovedEvent())
                    finish()
                } else {
                    it.getErrorMessage("删除订单失败").customToast()
                }
            }, {
                it.printStackTrace()
                "删除订单失败".customToast()
            })
        }
        rxClickWrapper(findViewById<TextView>(R.id.funcNext)) {
            // The whole order object travels in the bundle under OrderWithGoodsVO.TAG.
            Router.newIntent(context).to(GoodsPayCheckActivity::class.java).data(bundleOf(Pair(OrderWithGoodsVO.TAG, orders))).launch()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks, so onTick does not call findViewById on a destroyed activity.
        countDownTimer?.cancel()
    }


}
