/*
 * Shows the details of a completed payment for the order named by the "edu_order_id" and
 * "edu_order_order_type" extras. initData reads the extras before loadData uses them. The fetched
 * plan info reaches the views only through a MutableLiveData that initView's observer turns into
 * text. Both the close button and back post a RefreshReadPlanEvent, open MainActivity with
 * MAIN_TAG "0" and finish.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.event.RefreshReadPlanEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.BoughtPlanInfoBean

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.trello.rxlifecycle3.android.ActivityEvent

import kotlinx.android.synthetic.main.activity_payment_success.*

import org.greenrobot.eventbus.EventBus

class PaymentStatusActivity: BaseActivity() {

    /**
     * Written on the main thread by the request's success branch; the observer in initView renders
     * each value.
     */
    private val boughtPlanInfo = MutableLiveData<BoughtPlanInfoBean>()

    /**
     * Both default to 0 when the extras are missing, and the request is still sent with them.
     */
    private var orderId: Int = 0
    private var orderType: Short = 0

    override fun getLayoutId(): Int = R.layout.activity_payment_success

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initIntent()
        initClick()
        initView()
        loadData()
    }

    private fun loadData() {
        // bindUntilEvent ends the subscription on DESTROY, so no result callback reaches a
        // destroyed activity.
        ReadPlanNewHandler.instance.orderDetail(orderId,orderType)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    if (it.checkResultValid())
                        boughtPlanInfo.value = it.obj
                    else it.getErrorMessage("获取详情失败").customToast()
                },{
                    "获取详情异常".customToast()
                    it.printStackTrace()
                })
    }

    private fun initIntent() {
        orderId = intent.getIntExtra("edu_order_id",0)
        orderType = intent.getShortExtra("edu_order_order_type",0)
    }

    private fun initView() {
        boughtPlanInfo.observe(this, Observer {
            // Null values are skipped so that the views keep their previous text.
            if (it == null)return@Observer
            goodName.text = it.planName
            paymentTime.text = it.payTime
            // thirdType 1 shows "支付宝" and 2 shows "微信"; any other value shows "其他".
            paymentType.text = when(it.thirdType) {
                1 -> "支付宝"
                2 -> "微信"
                else -> "其他"
            }
            paymentAccount.text = it.account
            serialOrder.text = it.orderCode
        })
    }

    private fun initClick() {
        // Close goes through onBackPressed, so both ways out share the same event-and-navigate
        // path.
        rxClickWrapper(funcClose) {
            onBackPressed()
        }
    }

    /**
     * Replaces the default back behaviour: readers refresh their read plans, MainActivity opens
     * with MAIN_TAG "0", and this screen then finishes.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(RefreshReadPlanEvent())
        Router.newIntent(context).to(MainActivity::class.java).putString(MainActivity.MAIN_TAG,"0").launch()
        finish()
    }
}
