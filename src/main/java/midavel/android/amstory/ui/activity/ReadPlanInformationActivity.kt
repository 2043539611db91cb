/*
 * Shows a read plan's total price and up to two pictures, with a pay button that opens the payment
 * screen. The plan comes from a parcelable intent extra, from a network request when an id extra
 * is given, or from both. Every value written to the LiveData triggers the observer, which redraws
 * the views and binds the click handlers. Intent data is read before the observer is registered,
 * so an extra-supplied plan is delivered once the screen becomes active.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.PlanBean
import midavel.android.amstory.net.readplan.bean.ReadPlanBean

import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_read_plan_information.*

class ReadPlanInformationActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra key that, when false, hides the price background, the price text and the
         * pay button. The default is true.
         */
        const val SHOW_TOTAL_PRICE = "show_total_price"
    }
    private var planId = 0
    private var planType = 0
    private val readPlanBean = MutableLiveData<ReadPlanBean>()
    private var showTotalPrice = true
    override fun getLayoutId(): Int = R.layout.activity_read_plan_information

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        initIntentData()
        initObserver()
    }

    private fun initObserver() {
        // Fires again on each new value, so a plan from an extra followed by a network result runs
        // both setup methods twice.
        readPlanBean.observe(this, Observer {
            initView()
            initClick()
        })
    }

    private fun initClick() {
        rxClickWrapper(funcBack) {
            finish()
        }
        rxClickWrapper(funcPay) {
            // Passes the current plan and the plan type that came in with the intent.
            Router.newIntent(context).to(ReadPlanPaymentActivity::class.java).data(
                    bundleOf(PlanBean.TAG to readPlanBean.value?.plan,
                            "ReadPlanBean_read_plan_type" to planType)
            ).launch()
            MobclickAgent.onEvent(context, "${TAG}_joinInPlan")
        }
    }

    private fun initView() {
        // A payMoney of 12.5 formats as the currency sign followed by 12.50.
        readPlanTotalPrice.text = String.format("\uffe5%.2f", readPlanBean.value?.plan?.payMoney)
        listOf(bgTotalPrice, readPlanTotalPrice, funcPay).changeVisibility(showTotalPrice)
        // first picture goes on top, second one below
        readPlanBean.value?.pics?.let {
            // With only one picture the bottom view is left unloaded.
            if (it.size >= 2) {
                bottomInfo.loadUrl(it[1].mainPic)
            }
            if (it.isNotEmpty()) {
                topInfo.loadUrl(it[0].mainPic)
            }
        }
    }

    private fun initIntentData() {
        showTotalPrice = intent.getBooleanExtra(SHOW_TOTAL_PRICE, true)
        planType = intent.getIntExtra("ReadPlanBean_read_plan_type", 0)
        if (intent.hasExtra(ReadPlanBean.TAG)) {
            readPlanBean.value = intent.getParcelableExtra(ReadPlanBean.TAG)
        }
        // The network load happens only when an id extra exists. Otherwise the screen relies
        // entirely on the parcelable plan.
        if (intent.hasExtra("ReadPlanBean_id")) {
            planId = intent.getIntExtra("ReadPlanBean_id", 0)
            loadData()
        }
    }

    private fun loadData() {
        ReadPlanNewHandler.instance.getPlanQuestionAndPic(planId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .standardNetRequestThreadTransfer({ bean ->
                    if (bean.checkResultValid()) {
                        readPlanBean.value = bean.obj
                    }
                }, {
                    it.printStackTrace()
                })
    }
}
