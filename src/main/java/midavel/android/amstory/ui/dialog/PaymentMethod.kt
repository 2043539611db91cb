/*
 * Payment options offered by the payment dialog, each carrying a drawable resource id.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R

import androidx.annotation.DrawableRes

enum class PaymentMethod(@DrawableRes val idRes: Int) {
    PAYMENT_METHOD_ALI(R.drawable.stub_alipay),
    PAYMENT_METHOD_WE_CHAT(R.drawable.stub_wx_pay)
}
