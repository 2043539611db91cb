/*
 * Wraps IPayService in a single shared handler, so callers can make payment requests without
 * building Retrofit themselves. One proxy is created from RetrofitFactory.createAuthedRetrofit
 * when the instance is first accessed. Each public method forwards its arguments to the matching
 * service call. It then maps every emitted HttpBean through a new NetPreCheckFilter2(true) and
 * returns that Flowable. The two plan-order methods also supply the device type, so callers pass
 * only planId and planType.
 */
package midavel.android.amstory.net.pay

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.pay.bean.Orders
import midavel.android.amstory.net.readplan.ReadPlanNewHandler
import midavel.android.amstory.net.readplan.bean.EduOrder
import io.reactivex.Flowable
import kotlin.jvm.JvmStatic

/**
 * The private constructor means the companion's lazy instance is the only way to get a handler, so
 * the service proxy below is created once.
 */
class NetPayHandler private constructor() {

    /**
     * Built during construction; every method in this class shares this proxy.
     */
    private val service: IPayService = RetrofitFactory.createAuthedRetrofit()
            .create(IPayService::class.java)

    /**
     * 创建微信支付订单
     *
     * @return 支付订单
     */
    fun createWxOrder(goodsId: Int, amount: Int): Flowable<HttpBean<Orders>> {
        // Sends only goodsId and amount. createWeChatGoodsOrder posts to the same endpoint with
        // name, phone, address and relativeId added.
        return service.createWxOrder(goodsId, amount)
                .map(NetPreCheckFilter2(true))
    }

    /**
     * 创建阿里支付订单
     *
     * @return 支付订单
     */
    fun createAliOrder(goodsId: Int, amount: Int): Flowable<HttpBean<Orders>> {
        return service.createAliOrder(goodsId, amount)
                .map(NetPreCheckFilter2(true))
    }

    /**
     * 创建微信支付订单
     *
     * @return 支付订单
     */
    fun createWeChatGoodsOrder(goodsId: Int, amount: Int,
                               cnName: String, phoneNumber: String,
                               address: String, relativeId: String): Flowable<HttpBean<Orders>> {
        return service.createWeChatGoodsOrder(goodsId, amount, cnName, phoneNumber, address, relativeId)
                .map(NetPreCheckFilter2(true))
    }

    /**
     * 创建阿里支付订单
     *
     * @return 支付订单
     */
    fun createAliGoodsOrder(goodsId: Int, amount: Int,
                            cnName: String, phoneNumber: String,
                            address: String, relativeId: String): Flowable<HttpBean<Orders>> {
        return service.createAliGoodsOrder(goodsId, amount, cnName, phoneNumber, address, relativeId)
                .map(NetPreCheckFilter2(true))
    }


    /**
     * 绑定微信支付账号
     */
    fun bindWxPayAccount(code: String): Flowable<HttpBean<Boolean>> {
        return service.bindWxPayAccount(code)
                .map(NetPreCheckFilter2(true))
    }

    /**
     * 创建微信提现
     */
    fun createWxTransferModel(amount: Int, payeeRealName: String): Flowable<HttpBean<Boolean>> {
        return service.createWxTransferModel(amount, payeeRealName)
                .map(NetPreCheckFilter2(true))
    }

    /**
     * 创建支付宝提现
     */
    fun createAliTransferModel(amount: Int,
                               payeeAccount: String,
                               payeeRealName: String): Flowable<HttpBean<Boolean>> {
        // payeeAccount is passed through unchanged, and the interface sends it as the form field
        // account.
        return service.createAliTransferModel(amount, payeeAccount, payeeRealName)
                .map(NetPreCheckFilter2(true))
    }

    fun queryWxPayAccountBindStatus(): Flowable<HttpBean<Boolean>> {
        // This call takes no arguments, but its response still goes through the same filter as the
        // other calls.
        return service.queryWxPayAccountBindStatus()
                .map(NetPreCheckFilter2(true))
    }

    /**
     *  创建阿里支付订单
     * @param planId 计划id
     * @param planType 计划类型
     * @return 支付订单
     */
    fun createAliPlanOrder(planId: Int, planType: Int): Flowable<HttpBean<EduOrder>> {
        // Fills device_type with ReadPlanNewHandler.DEVICE_TYPE_ANDROID, so callers cannot choose
        // it. createWxPlanOrder below does the same.
        return service.createAliPlanOrder(planId, planType, ReadPlanNewHandler.DEVICE_TYPE_ANDROID)
                .map(NetPreCheckFilter2(true))
    }

    /**
     * 创建微信支付订单
     * @param planId 计划id
     * @param planType 计划类型
     *@return 支付订单
     */
    fun createWxPlanOrder(planId: Int, planType: Int): Flowable<HttpBean<EduOrder>> {
        return service.createWxPlanOrder(planId, planType, ReadPlanNewHandler.DEVICE_TYPE_ANDROID)
                .map(NetPreCheckFilter2(true))
    }


    /**
     * Kotlin's lazy uses synchronized initialization by default, so concurrent first accesses
     * still produce a single NetPayHandler.
     */
    companion object {
        /**
         * Java sees this getter as a static instance() method. getInstance() below returns the
         * same object for callers that use that name.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetPayHandler by lazy { NetPayHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

}
