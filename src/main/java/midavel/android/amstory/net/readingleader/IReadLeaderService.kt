/*
 * Declares Retrofit endpoints for the reading-leader feature, all under /user/readingLeader, and
 * each one answers with the HttpBean wrapper. Methods that return Flowable go through an RxJava
 * call adapter and start the request on subscription, while methods that return Call leave execute
 * or enqueue to the caller. Several endpoints appear twice, once in each style, so callers can
 * choose blocking or reactive use. Paged endpoints take page and pageSize as query parameters, and
 * form-encoded posts send their arguments as body fields.
 */
package midavel.android.amstory.net.readingleader

import midavel.android.amstory.net.HttpBean
import io.reactivex.Flowable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IReadLeaderService {
    /**
     * This is the same endpoint as getVerifyStatus below. The leading slash makes Retrofit resolve
     * the path from the host root, dropping any path segment of the base URL.
     */
    @GET("/user/readingLeader/getVerifyStatus")
    fun getVerifyStatusFlowable(): Flowable<HttpBean<Int>>

    /**
     * Reactive twin of isReadingLeader. The Boolean payload is nullable, so a missing value must
     * be handled apart from false.
     */
    @GET("/user/readingLeader/isReadingLeader")
    fun isReadingLeaderByFlow(@Query("userId") userId: Int): Flowable<HttpBean<Boolean?>>

    @GET("/user/readingLeader/isReadingLeader")
    fun isReadingLeader(@Query("userId") userId: Int): Call<HttpBean<Boolean?>?>

    @GET("/user/readingLeader/getSelfInviteCode")
    fun getSelfInviteCode(): Call<HttpBean<String?>?>

    @GET("/user/readingLeader/getOnesApplyRequirement")
    fun getOnesApplyRequirement(@Query("userId") userId: Int): Call<HttpBean<ApplyRequirementPair>>

    @POST("/user/readingLeader/applyPresentation")
    fun applyPresentation(): Flowable<HttpBean<Boolean>>

    @GET("/user/readingLeader/getVerifyStatus")
    fun getVerifyStatus(): Call<HttpBean<Int>>

    /**
     * FormUrlEncoded is required for the Field parameters, and the eight values travel in the
     * request body as name=value pairs.
     */
    @FormUrlEncoded
    @POST("/user/readingLeader/apply")
    fun apply(
        @Field("cnName") cnName: String,
        @Field("sex") sex: String,
        @Field("birthday") birthday: String,
        @Field("location") location: String,
        @Field("mobile") mobile: String,
        @Field("occupation") occupation: String,
        @Field("profile") profile: String,
        @Field("reason")  reason: String
    ): Flowable<HttpBean<Boolean>>

    @POST("/user/readingLeader/reApply")
    fun reApply(): Flowable<HttpBean<Boolean>>

    @GET("/user/readingLeader/getInvitedUserByPage")
    fun getInvitedUserByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<MutableList<UserBaseWithLevelVo>?>>

    @GET("/user/readingLeader/getOnesLeader")
    fun getOnesLeader(@Query("userId") userId: Int): Call<HttpBean<UserBase?>?>

    /**
     * Call twin of getPointBillsByPage, where the wrapper, the list and each element may all be
     * null.
     */
    @GET("/user/readingLeader/getPointBillsByPage")
    fun getPointBillsByPageByCall(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<HttpBean<MutableList<LeadedUserPointBill?>?>?>

    @GET("/user/readingLeader/getPointBillsByPage")
    fun getPointBillsByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<MutableList<LeadedUserPointBill?>>>

    @GET("/user/readingLeader/getLevelSetting")
    fun getLevelSetting(): Call<HttpBean<LevelVo?>?>

    @GET("/user/readingLeader/getOnesPointAndLevelInfo")
    fun getOnesPointAndLevelInfo(@Query("userId") userId: Int): Call<HttpBean<LeadedUserWithBaseVo?>?>

    @GET("/user/readingLeader/byPage")
    fun byPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<HttpBean<Int?>?>

    @GET("/user/readingLeader/getFoundationCount")
    fun getFoundationCount(): Call<HttpBean<Int?>?>

    @GET("/user/readingLeader/getFoundationMonthBill")
    fun getFoundationMonthBill(): Flowable<HttpBean<FoundationBillVo>>

    @GET("/user/readingLeader/getFoundationBills")
    fun getFoundationBills(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<BillVo>?>>

    /**
     * Retrofit turns the ShareType argument into the type field value through its string
     * conversion, which falls back to toString.
     */
    @POST("/user/readingLeader/shareCallBack")
    @FormUrlEncoded
    fun shareCallBack(@Field("type") type: ShareType): Flowable<HttpBean<Boolean>>

    @GET("/user/readingLeader/getFoundationBillsByPage")
    fun getFoundationBillsByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<MutableList<ReadingLeaderFoundationBill>>>

    @GET("/user/readingLeader/getMonthBillDaily")
    fun getMonthBillDaily(@Query("dateKey") dateKey: String): Call<HttpBean<List<ReadingLeaderFoundationBill>?>?>
}
