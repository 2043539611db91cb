/*
 * Gives the app one shared entry point to the reading-plan endpoints. A lazily created singleton
 * owns a single service built from the authed Retrofit instance, and each method passes its
 * arguments to the matching service call. Every returned stream goes through a map with a new
 * NetPreCheckFilter2, which is built with true in every method except getPlanQuestionAndPic and
 * collectPlan. Nothing is sent until the caller subscribes to the Flowable.
 */
package midavel.android.amstory.net.readplan

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.readplan.bean.BoughtPlanInfoBean
import midavel.android.amstory.net.readplan.bean.MyPlanBean
import midavel.android.amstory.net.readplan.bean.ReadPlanBean
import midavel.android.amstory.net.readplan.bean.ReadPlanDetailBean
import midavel.android.amstory.net.readplan.bean.ReadPlanShareInfoBean
import midavel.android.amstory.net.readplan.bean.WithdrawInfoBean

import io.reactivex.Flowable

import retrofit2.http.Query

/**
 * The private constructor leaves instance and getInstance as the only ways to get the handler.
 */
class ReadPlanNewHandler private constructor() {

    /**
     * Created once per handler, so every call shares the same authed Retrofit setup.
     */
    private val service = RetrofitFactory.createAuthedRetrofit().create(
        IReadPlanNewService::class.java
    )

    fun getPlanQuestionAndPic(planId: Int): Flowable<HttpBean<ReadPlanBean?>> {
        return service.getPlanQuestionAndPic(planId)
            .map(NetPreCheckFilter2<ReadPlanBean?>())
    }

    fun offerAnswer(planId: Int, answers: String): Flowable<HttpBean<Int?>> {
        return service.offerAnswer(planId, answers).map(NetPreCheckFilter2<Int?>(true))
    }

    fun collectPlan(planId: Int, status: Int) : Flowable<HttpBean<Boolean>>  {
        return service.collectPlan(planId, status).map(NetPreCheckFilter2<Boolean>())
    }

    fun planDetail(@Query("planId") planId: Int, @Query("dayNum") dayNum: Int):
            Flowable<HttpBean<ReadPlanDetailBean>> {
        return service.planDetail(planId, dayNum).map(NetPreCheckFilter2<ReadPlanDetailBean>(true))
    }

    fun shareInfo(@Query("planId") planId: Int, @Query("dayNum") dayNum: Int):
            Flowable<HttpBean<ReadPlanShareInfoBean>> {
        return service.shareInfo(planId, dayNum)
            .map(NetPreCheckFilter2<ReadPlanShareInfoBean>(true))
    }

    /**
     * Passes through to the paged overload of cashOutList, so page and pageSize are always sent.
     */
    fun cashOutList(@Query("page")page: Int, @Query("pageSize")pageSize: Int):
            Flowable<HttpBean<List<WithdrawInfoBean>>> {
        return service.cashOutList(page, pageSize)
            .map(NetPreCheckFilter2<List<WithdrawInfoBean>>(true))
    }

    /**
     * Callers choose only planId and thirdType; device_type is always filled with
     * DEVICE_TYPE_ANDROID, so this request reports 2.
     */
    fun fakeBuyPlan(@Query("planId") planId: Int, @Query("thirdType") thirdType: Int):
            Flowable<HttpBean<Boolean>> {
        return service.fakeBuyPlan(planId, DEVICE_TYPE_ANDROID, thirdType)
            .map(NetPreCheckFilter2<Boolean>(true))
    }

    fun buyList(@Query("page")page: Int, @Query("pageSize")pageSize: Int):
            Flowable<HttpBean<List<BoughtPlanInfoBean>>> {
        return service.buyList(page, pageSize).map(NetPreCheckFilter2<List<BoughtPlanInfoBean>>(true))
    }

    fun createCashOut(@Query("amount")amount: Double, @Query("account")account: String,
                      @Query("payeeRealName")payeeRealName: String, @Query("third_type")thirdType: Int):
            Flowable<HttpBean<Boolean>> {
        return service.createCashOut(amount, account, payeeRealName, thirdType)
            .map(NetPreCheckFilter2<Boolean>(true))
    }

    fun orderDetail(@Query("order_id")orderId: Int, @Query("order_type")orderType: Short):
            Flowable<HttpBean<BoughtPlanInfoBean>> {
        return service.orderDetail(orderId, orderType).map(NetPreCheckFilter2<BoughtPlanInfoBean>(true))
    }

    fun myPlanList(@Query("page")page: Int, @Query("pageSize")pageSize: Int):
            Flowable<HttpBean<List<MyPlanBean>>> {
        return service.myPlanList(page, pageSize).map(NetPreCheckFilter2<List<MyPlanBean>>(true))
    }

    fun cardRead(planId: Int, storyId: Int, dayNum: Int): Flowable<HttpBean<Boolean>> {
        return service.cardRead(planId, storyId, dayNum).map(NetPreCheckFilter2<Boolean>(true))
    }

    companion object {
        const val DEVICE_TYPE_ANDROID = 2
        const val THIRD_TYPE_ALI = 1
        const val THIRD_TYPE_WE_CHAT = 2

        /**
         * lazy uses its synchronized default, so the handler and its service are built only once
         * on first access, even if several threads reach it together; JvmName makes Java see the
         * getter as instance().
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: ReadPlanNewHandler by lazy { ReadPlanNewHandler() }

        /**
         * A second Java-style accessor that returns the same lazy instance, so instance() and
         * getInstance() never give different objects.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
