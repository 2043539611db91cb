/*
 * Shows one VIP product from the Goods.TAG argument with its name, price and, when discounted, its
 * struck-through original price. The buy button opens the payment screen with the same Goods.
 * Without the argument, nothing is filled in and the button gets no listener.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.kit.Router
import midavel.android.amstory.net.goods.bean.Goods
import midavel.android.amstory.ui.activity.PayCheckActivity

import android.graphics.Paint
import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_vip_inner.*

import java.util.Locale

/**
 * VIP 商品页：一个商品的名称和价格，点击开通进入支付页。商品在参数 Goods.TAG 下
 */
class VIPInnerFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_vip_inner

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument returns at once, before any view is set.
        val goods = arguments?.getParcelable<Goods>(Goods.TAG) ?: return
        vipName.text = goods.name
        // 价格单位为分
        vipPrice.text = String.format(Locale.CHINA, "%.2f元", goods.price / 100f)
        // With price 990 and originalPrice 1990, for example, the fragment shows "9.90元" and a
        // struck-through "19.90元". When the prices are equal, the original is hidden.
        if (goods.price < goods.originalPrice) {
            vipOriginPrice.visibility = View.VISIBLE
            vipOriginPrice.text = String.format(Locale.CHINA, "%.2f元", goods.originalPrice / 100f)
            // The flag is OR-ed in, so the text's existing paint flags are kept.
            vipOriginPrice.paintFlags = vipOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            vipOriginPrice.visibility = View.GONE
        }
        funcBuy.setOnClickListener {
            Router.newIntent(activity)
                .to(PayCheckActivity::class.java)
                .putParcelable(Goods.TAG, goods)
                .launch()
        }
    }
}
