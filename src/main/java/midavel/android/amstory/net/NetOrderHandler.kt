/*
 * Singleton over IOrderService for listing, looking up and deleting orders. Every call builds its
 * Flowable from the service and maps it through a NetPreCheckFilter2 constructed with true.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.pay.bean.OrderWithGoodsVO
import midavel.android.amstory.net.pay.bean.Orders
import io.reactivex.Flowable
import kotlin.DeprecationLevel
import kotlin.jvm.JvmStatic

class NetOrderHandler private constructor() {

    private val service = RetrofitFactory.createAuthedRetrofit().create(IOrderService::class.java)

    /**
     * At ERROR level the Kotlin compiler rejects any call to queryOrdersByUserId, so it stays
     * declared but cannot be used from Kotlin code.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Not test for now")
    fun queryOrdersByUserId(): Flowable<HttpBean<List<Orders>>> = service.queryOrdersByUserId()
            .map(NetPreCheckFilter2<List<Orders>>(true))

    fun getExchangeList(): Flowable<HttpBean<List<OrderWithGoodsVO>>> = service.exchangeList
        .map(NetPreCheckFilter2<List<OrderWithGoodsVO>>(true))

    fun getOrderById(orderId: Int): Flowable<HttpBean<OrderWithGoodsVO>> = service.getOrderById(orderId)
        .map(NetPreCheckFilter2<OrderWithGoodsVO>(true))

    fun deleteOrder(orderId: Int): Flowable<HttpBean<Boolean>> = service.deleteOrder(orderId)
        .map(NetPreCheckFilter2<Boolean>(true))

    companion object {
        /**
         * Instance of [net's](Net) [NetOrderHandler]
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetOrderHandler by lazy { NetOrderHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

}
