package midavel.android.amstory.net.pay.bean

/**
 * 订单类型
 */
data class OrderMetaInfo(
    val isTicket: Boolean,            // 是否是门票
    val activityId: Int   // 值(activityId or goodId or ticketId)
) {
}
