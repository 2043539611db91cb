/*
 * Carries an order record in which every field is nullable and defaults to null, so an instance
 * can be built with no arguments and filled in later; type and status codes are held as Short.
 */
package midavel.android.amstory.net.readplan.bean

import java.math.BigDecimal

data class EduOrder(
        var id: Int? = null,
        var orderType: Short? = null,
        var account: String? = null,
        var userId: Int? = null,
        var orderCode: String? = null,
        var createTime: String? = null,
        var status: Short? = null,
        var thirdCode: String? = null,
        var thirdType: Short? = null,
        var payTime: String? = null,
        var thirdInfo: String? = null,
        var planId: Int? = null,
        var planType: Short? = null,
        var payMoney: BigDecimal? = null
) {
    companion object {
        const val ID = "edu_order_id"
        const val ORDER_TYPE = "edu_order_order_type"
    }
}
