/*
 * Declares the Retrofit endpoints for payment: creating WeChat and Alipay orders for goods and for
 * plans, binding a WeChat pay account, querying that binding, and creating WeChat and Alipay
 * withdrawals. Each method maps to one POST path. Every method except the bind-status query sends
 * its arguments as form-encoded fields. Each returns a Flowable of HttpBean wrapping an Orders, an
 * EduOrder or a Boolean. NetPayHandler builds the working proxy from this interface and adds a
 * response check to every call.
 */
package midavel.android.amstory.net.pay

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.pay.bean.Orders
import midavel.android.amstory.net.readplan.bean.EduOrder
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Some methods share a path. createAliOrder and createAliGoodsOrder both post to
 * /user/ali/pay/createOrder, and createWxOrder and createWeChatGoodsOrder both post to the WeChat
 * createOrder path. The goods variants add cnName, phoneNumber, address and relativeId to the same
 * form. createAliTransferModel sends payeeAccount under the field name account. Both plan-order
 * methods take an explicit device_type.
 */
interface IPayService {

    /**
     *  创建阿里支付订单
     */
    @FormUrlEncoded
    @POST("/user/ali/pay/createOrder")
    fun createAliOrder(@Field("goodsId") goodsId: Int,
                       @Field("amount") amount: Int
    ): Flowable<HttpBean<Orders>>

    /**
     *  创建阿里支付订单
     */
    @FormUrlEncoded
    @POST("/user/ali/pay/createOrder")
    fun createAliGoodsOrder(@Field("goodsId") goodsId: Int,
                            @Field("amount") amount: Int,
                            @Field("cnName") cnName: String,
                            @Field("phoneNumber") phoneNumber: String,
                            @Field("address") address: String,
                            @Field("relativeId") relativeId: String
    ): Flowable<HttpBean<Orders>>

    /**
     * 绑定微信支付账号
     */
    @FormUrlEncoded
    @POST("/user/wx/pay/bindWxPayAccount")
    fun bindWxPayAccount(@Field("code") code: String): Flowable<HttpBean<Boolean>>

    /**
     * 创建微信提现
     */
    @FormUrlEncoded
    @POST("/user/wx/pay/createTransferModel")
    fun createWxTransferModel(@Field("amount") amount: Int,
                              @Field("payeeRealName") payeeRealName: String
    ): Flowable<HttpBean<Boolean>>

    /**
     * 创建支付宝提现
     */
    @FormUrlEncoded
    @POST("/user/ali/pay/createTransferModel")
    fun createAliTransferModel(@Field("amount") amount: Int,
                               @Field("account") payeeAccount: String,
                               @Field("payeeRealName") payeeRealName: String): Flowable<HttpBean<Boolean>>

    /**
     * 查询微信支付账号绑定状态
     */
    @POST("/user/wx/pay/queryWxPayAccountBindStatus")
    fun queryWxPayAccountBindStatus(): Flowable<HttpBean<Boolean>>

    /**
     *  创建微信支付订单
     */
    @FormUrlEncoded
    @POST("/user/wx/pay/createOrder")
    fun createWxOrder(@Field("goodsId") goodsId: Int,
                      @Field("amount") amount: Int): Flowable<HttpBean<Orders>>

    /**
     *  创建微信支付订单
     */
    @FormUrlEncoded
    @POST("/user/wx/pay/createOrder")
    fun createWeChatGoodsOrder(@Field("goodsId") goodsId: Int,
                               @Field("amount") amount: Int,
                               @Field("cnName") cnName: String,
                               @Field("phoneNumber") phoneNumber: String,
                               @Field("address") address: String,
                               @Field("relativeId") relativeId: String
    ): Flowable<HttpBean<Orders>>

    /**
     * 创建微信的订单
     * @param planId 计划id
     * @param planType 计划类型
     */
    @FormUrlEncoded
    @POST("/user/wx/pay/createPlanOrder")
    fun createWxPlanOrder(@Field("planId") planId: Int, @Field("planType") planType: Int, @Field("device_type") deviceType: Int): Flowable<HttpBean<EduOrder>>

    /**
     * 创建阿里的订单
     * @param planId 计划id
     * @param planType 计划类型
     */
    @FormUrlEncoded
    @POST("/user/ali/pay/createPlanOrder")
    fun createAliPlanOrder(@Field("planId") planId: Int, @Field("planType") planType: Int, @Field("device_type") deviceType: Int): Flowable<HttpBean<EduOrder>>

}
