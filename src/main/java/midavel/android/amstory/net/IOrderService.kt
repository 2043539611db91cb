/*
 * Retrofit GET endpoints for orders: the exchange goods list, one order by orderId, every order
 * from a call that sends no parameters, and deleting an order by orderId. Each returns a Flowable,
 * so the request runs only when subscribed.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.pay.bean.OrderWithGoodsVO
import midavel.android.amstory.net.pay.bean.Orders
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface IOrderService {
    /**
     * 兑换商品列表
     */
    @get:GET("/user/getExchangeList")
    val exchangeList: Flowable<HttpBean<List<OrderWithGoodsVO>>>

    /**
     * 获取订单详情
     */
    @GET("/user/order/getOrderById")
    fun getOrderById(@Query("orderId") orderId: Int): Flowable<HttpBean<OrderWithGoodsVO>>

    /**
     * 根据用户ID查询用户所有订单
     */
    @GET("/user/wx/pay/queryOrdersByUserId")
    fun queryOrdersByUserId(): Flowable<HttpBean<List<Orders>>>

    /**
     * delete order by orderID
     */
    @GET("/user/order/deleteOrder")
    fun deleteOrder(@Query("orderId") orderId: Int): Flowable<HttpBean<Boolean>>
}
