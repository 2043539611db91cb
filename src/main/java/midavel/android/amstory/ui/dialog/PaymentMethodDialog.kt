/*
 * Lets the user pick a payment method in a dialog and reports the choice through a callback.
 * Tapping clickHelperAliPay or clickHelperWeChatPay passes the matching PaymentMethod to
 * paymentChooseClosure. Neither tap closes the dialog, so the caller decides when to dismiss it,
 * and here only the close icon dismisses it.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

/**
 * 选择付款方式
 */
class PaymentMethodDialog : DialogFragment() {

    /**
     * If this is left null, a pick does nothing; set it before the user taps an option.
     */
    var paymentChooseClosure: ((PaymentMethod) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_payment_method, container, true)
        initView(view)
        initClick(view)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    private fun initClick(view: View) {
        view.findViewById<ImageView>(R.id.funcClose).setOnClickListener {
            dismiss()
        }
        view.findViewById<View>(R.id.clickHelperAliPay).setOnClickListener {
            paymentChooseClosure?.invoke(PaymentMethod.PAYMENT_METHOD_ALI)
        }
        view.findViewById<View>(R.id.clickHelperWeChatPay).setOnClickListener {
            paymentChooseClosure?.invoke(PaymentMethod.PAYMENT_METHOD_WE_CHAT)
        }
    }

    private fun initView(view: View) {

    }
}
