/*
 * Has the same fields as OfflineUserCode plus a required orderWithGoodsVO, so it cannot be built
 * without one; it is not Parcelable.
 */
package midavel.android.amstory.net.pay.bean

class OfflineUserCodeVO(
    val accessTime: String? = null,
    val code: String? = null,
    val createTime: String? = null,
    val expireTime: String? = null,
    val id: Int = 0,
    val offlineActivityId: Int = 0,
    val orderId: Int = 0,
    val orderWithGoodsVO: OrderWithGoodsVO,
    val status: Int = 0,
    val userId: Int = 0
)
