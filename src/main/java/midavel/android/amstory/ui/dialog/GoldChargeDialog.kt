/*
 * Fills the dialog with one row for each fixed charge option, showing its gold amount and price.
 * Tapping a row hands that option's id to the closure from setGoldChargeClosure and then
 * dismisses. With no closure set, a tap only dismisses.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import java.util.Locale

/**
 * Cash is divided by 100 for display, so 500f shows as 5.00元 and 5000f as 50.00元.
 */
private val cashPairList = listOf(
    GoldCashPair(10, 9, 500f),
    GoldCashPair(11, 29, 1000f),
    GoldCashPair(12, 79, 2000f),
    GoldCashPair(13, 249, 5000f)
)

/**
 * 小饼干充值：列出固定的充值档位，选中后把该档位的商品 id 交给调用方
 */
class GoldChargeDialog : DialogFragment() {

    // A plain field, so a recreated fragment starts without it.
    private var goldChargeClosure: ((Int) -> Unit)? = null

    fun setGoldChargeClosure(closure: (Int) -> Unit) {
        goldChargeClosure = closure
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_dialog_gold_charge, container, false)
        initView(inflater, view)
        // Replaces the default window background with a transparent one.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    private fun initView(inflater: LayoutInflater, view: View) {
        val chargeContainer = view.findViewById<LinearLayout>(R.id.chargeContainer)
        cashPairList.forEach { pair ->
            val item = inflater.inflate(R.layout.item_gold_charge, chargeContainer, false)
            item.findViewById<TextView>(R.id.chargeGold).text = "${pair.gold}小饼干"
            // cash 单位为分
            item.findViewById<TextView>(R.id.chargeCash).text = String.format(Locale.CHINA, "%.2f元", pair.cash / 100f)
            item.setOnClickListener {
                // Each row's listener captures its own pair, so a tap on the third row passes id
                // 12.
                goldChargeClosure?.invoke(pair.id)
                dismiss()
            }
            chargeContainer.addView(item)
        }
    }
}
