/*
 * Lists two payment options: PAYMENT_WX with paymentValue 1 and PAYMENT_ALI with 2.
 */
package midavel.android.amstory.ui.activity

enum class PaymentType(val paymentValue:Int) {
    PAYMENT_WX(1),PAYMENT_ALI(2)
}
