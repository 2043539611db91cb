/*
 * Integer order status codes from 0 to 5: awaiting payment, paid, payment error, in delivery,
 * received and expired.
 */
package midavel.android.amstory.net.pay.bean

object OrderStatus {

    /**
     * 待支付
     */
    const val PAY_PRE_ORDER = 0

    /**
     * 成功(已支付)
     */
    const val PAY_COMPLETED = 1

    /**
     * 支付状态异常
     */
    const val PAY_ERROR = 2

    /**
     * 配送中
     */
    const val ON_THE_WAY = 3

    /**
     * 已确认收货
     */
    const val RECEIVED = 4

    /**
     * 已过期(回收)
     */
    const val EXPIRED = 5
}
