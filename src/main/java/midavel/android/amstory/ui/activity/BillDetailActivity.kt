/*
 * Shows one bought reading plan passed in the intent. initData wires the back button first, then
 * reads the BoughtPlanInfoBean extra and copies its fields into the layout's text views.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.readplan.bean.BoughtPlanInfoBean

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

/**
 * 一条购买记录（阅读计划订单）的详情；MyAccountActivity 以 BoughtPlanInfoBean.TAG 传入这条记录
 */
class BillDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bill_detail

    override fun initData(savedInstanceState: Bundle?) {
        hideScreen()
        rxClickWrapper(findViewById<ImageView>(R.id.funcBack)) {
            finish()
        }
        // A missing extra ends setup here. The texts keep their layout defaults, and the back
        // button still works because it was wired above.
        val bill = intent.getParcelableExtra<BoughtPlanInfoBean>(BoughtPlanInfoBean.TAG) ?: return
        findViewById<TextView>(R.id.billPlanName).text = bill.planName
        // Shown as money spent, so a payMoney of 12.5 reads -12.5.
        findViewById<TextView>(R.id.billPayMoney).text = "-${bill.payMoney}"
        findViewById<TextView>(R.id.billPayTime).text = bill.payTime
        // thirdType 1 gives the Alipay label and 2 gives the WeChat label. Any other value, 0
        // included, gives the catch-all label.
        findViewById<TextView>(R.id.billPayType).text = when (bill.thirdType) {
            1 -> "支付宝"
            2 -> "微信"
            else -> "其他"
        }
        findViewById<TextView>(R.id.billAccount).text = bill.account
        findViewById<TextView>(R.id.billOrderCode).text = bill.orderCode
        findViewById<TextView>(R.id.billThirdCode).text = bill.thirdCode
    }
}
