/*
 * Declares the Retrofit endpoints for reading plans, plan orders and cash-outs. Retrofit turns
 * each method into an HTTP call and decodes the response into an HttpBean that wraps the named
 * type; the Flowable emits it once subscribed. Every call is a GET with query parameters except
 * createCashOut, which is a form-encoded POST. The interface holds no state: ReadPlanNewHandler
 * builds the implementation and adds a filter step to each stream.
 */
package midavel.android.amstory.net.readplan

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.readplan.bean.BoughtPlanInfoBean
import midavel.android.amstory.net.readplan.bean.MyPlanBean
import midavel.android.amstory.net.readplan.bean.ReadPlanBean
import midavel.android.amstory.net.readplan.bean.ReadPlanDetailBean
import midavel.android.amstory.net.readplan.bean.ReadPlanShareInfoBean
import midavel.android.amstory.net.readplan.bean.WithdrawInfoBean

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IReadPlanNewService {
    /**
     * Query keys are sent exactly as written and mix styles (plan_id here, planId below, day_num
     * in cardRead), so renaming a key changes the request the server sees.
     */
    @GET("/user/edu_plan/getPlanQuestionAndPic")
    fun getPlanQuestionAndPic(@Query("plan_id") planId: Int): Flowable<HttpBean<ReadPlanBean?>>

    /**
     * answers goes out as a single query string, so the caller must already have encoded any
     * structure it carries.
     */
    @GET("/user/edu_plan/al_offer_answer")
    fun offerAnswer(
        @Query("plan_id") planId: Int, @Query("answers") answers: String
    ): Flowable<HttpBean<Int?>>

    @GET("/user/edu_plan/collect_plan")
    fun collectPlan(@Query("planId") planId: Int, @Query("status") status: Int): Flowable<HttpBean<Boolean>>

    @GET("/user/edu_plan/plan_detail")
    fun planDetail(@Query("planId") planId: Int, @Query("dayNum") dayNum: Int): Flowable<HttpBean<ReadPlanDetailBean>>

    @GET("/user/edu_plan/share_info")
    fun shareInfo(@Query("planId") planId: Int, @Query("dayNum") dayNum: Int): Flowable<HttpBean<ReadPlanShareInfoBean>>

    /**
     * Two overloads share this path: this one sends no paging keys, while the next one adds page
     * and pageSize.
     */
    @GET("/user/edu_order/cash_out_list")
    fun cashOutList(): Flowable<HttpBean<List<WithdrawInfoBean>>>

    @GET("/user/edu_order/cash_out_list")
    fun cashOutList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<WithdrawInfoBean>>>

    @GET("/user/edu_plan/buy_plan")
    fun fakeBuyPlan(
        @Query("planId") planId: Int, @Query("device_type") deviceType: Int, @Query(
            "thirdType"
        ) thirdType: Int
    ): Flowable<HttpBean<Boolean>>

    @GET("/user/edu_order/buy_list")
    fun buyList(@Query("page")page: Int, @Query("pageSize")pageSize: Int): Flowable<HttpBean<List<BoughtPlanInfoBean>>>

    /**
     * FormUrlEncoded is needed for the Field parameters, which travel in the request body rather
     * than the URL; Retrofit rejects Field without it.
     */
    @FormUrlEncoded
    @POST("/user/edu_order/createCashOut")
    fun createCashOut(
        @Field("amount")amount: Double,
        @Field("account")account: String,
        @Field("payeeRealName")payeeRealName: String,
        @Field("third_type")thirdType: Int
    ): Flowable<HttpBean<Boolean>>

    @GET("/user/edu_order/order_detail")
    fun orderDetail(@Query("order_id") orderId: Int, @Query("order_type")orderType: Short):
            Flowable<HttpBean<BoughtPlanInfoBean>>

    @GET("/user/edu_plan/my_plan_list")
    fun myPlanList(@Query("page")page: Int, @Query("pageSize") pageSize: Int):
            Flowable<HttpBean<List<MyPlanBean>>>

    @GET("/user/edu_order/cash_out_account_list")
    fun cashOutAccountList(): Flowable<HttpBean<List<WithdrawInfoBean>>>

    @GET("/user/edu_plan/card_read")
    fun cardRead(@Query("planId") planId: Int, @Query("story_id") storyId:Int,
                 @Query("day_num") dayNum: Int): Flowable<HttpBean<Boolean>>

}
