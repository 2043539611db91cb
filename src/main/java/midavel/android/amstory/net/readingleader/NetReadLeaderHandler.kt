/*
 * Wraps the reading-leader endpoints of one authenticated Retrofit service in a lazily created
 * singleton. Each method forwards its arguments to the matching IReadLeaderService call. Most
 * Flowable results pass through a NetPreCheckFilter2 map step before reaching subscribers. Call
 * results come back unexecuted; the caller must execute or enqueue them, as LevelExtends does
 * synchronously for getLevelSetting.
 */
package midavel.android.amstory.net.readingleader

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.Query

class NetReadLeaderHandler private constructor() {
    /**
     * Built once per handler, so the singleton shares one service for every request.
     */
    private val service = RetrofitFactory.createAuthedRetrofit().create(IReadLeaderService::class.java)

    companion object {
        // Naming the getter instance() avoids a JVM signature clash with the explicit
        // getInstance() below, which serves Java callers.
        @JvmStatic
        @get:JvmName("instance")
        val instance by lazy { NetReadLeaderHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

    fun applyInfo(@Field("cnName") cnName: String, @Field("sex") sex: String, @Field("birthday") birthday: String,
                  @Field("location") location: String, @Field("mobile") mobile: String, @Field("occupation") occupation: String,
                  @Field("profile") profile: String, @Field("reason") reason: String): Flowable<HttpBean<Boolean>> =
            service.apply(cnName, sex, birthday, location, mobile, occupation, profile, reason).map(NetPreCheckFilter2(true))

    fun byPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<HttpBean<Int?>?> =
            service.byPage(page, pageSize)

    fun getFoundationBillsByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Flowable<HttpBean<MutableList<ReadingLeaderFoundationBill>>> =
            service.getFoundationBillsByPage(page, pageSize).map(NetPreCheckFilter2(true))

    fun getFoundationCount(): Call<HttpBean<Int?>?> = service.getFoundationCount()

    fun getInvitedUserByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int):
            Flowable<HttpBean<MutableList<UserBaseWithLevelVo>?>> =
            service.getInvitedUserByPage(page, pageSize).map(NetPreCheckFilter2(true))

    fun getLevelSetting(): Call<HttpBean<LevelVo?>?> = service.getLevelSetting()

    fun getOnesApplyRequirement(@Query("userId") userId: Int): Call<HttpBean<ApplyRequirementPair>> =
            service.getOnesApplyRequirement(userId)

    fun getOnesLeader(@Query("userId") userId: Int): Call<HttpBean<UserBase?>?> =
            service.getOnesLeader(userId)

    fun getOnesPointAndLevelInfo(@Query("userId") userId: Int): Call<HttpBean<LeadedUserWithBaseVo?>?> =
            service.getOnesPointAndLevelInfo(userId)

    /**
     * Uses the filter's default constructor argument instead of true.
     */
    fun getPointBillsByPage(@Query("page") page: Int, @Query("pageSize") pageSize: Int):
            Flowable<HttpBean<MutableList<LeadedUserPointBill?>>> =
            service.getPointBillsByPage(page, pageSize).map(NetPreCheckFilter2())


    fun getPointBillsByPageByCall(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Call<HttpBean<MutableList<LeadedUserPointBill?>?>?> =
            service.getPointBillsByPageByCall(page, pageSize)

    fun getSelfInviteCode(): Call<HttpBean<String?>?> =
            service.getSelfInviteCode()

    /**
     * Renamed for the same clash with getVerifyStatus(); every read creates a new Call, so each
     * one can be executed separately.
     */
    @get:JvmName("verifyStatus")
    val verifyStatus: Call<HttpBean<Int>>
        get() = service.getVerifyStatus()

    fun getVerifyStatus(): Call<HttpBean<Int>> = verifyStatus

    /**
     * Each read builds a new Flowable.
     */
    val verifyStatusFlowable: Flowable<HttpBean<Int>>
        get() = service.getVerifyStatusFlowable().map(NetPreCheckFilter2(true))

    /**
     * 再次审核
     */
    fun reApply(): Flowable<HttpBean<Boolean>> = service.reApply().map(NetPreCheckFilter2(true))

    fun getFoundationMonthBill(): Flowable<HttpBean<FoundationBillVo>> = service.getFoundationMonthBill().map(NetPreCheckFilter2(true))

    fun applyPresentation(): Flowable<HttpBean<Boolean>> =
            service.applyPresentation().map(NetPreCheckFilter2(true))

    fun isReadingLeader(userId: Int): Call<HttpBean<Boolean?>?> =
            service.isReadingLeader(userId)

    /**
     * No NetPreCheckFilter2 step here, so replies reach subscribers unchecked.
     */
    fun isReadingLeaderByFlow(userId: Int): Flowable<HttpBean<Boolean?>> =
            service.isReadingLeaderByFlow(userId)

    fun getFoundationBills(page: Int, pageSize: Int): Flowable<HttpBean<List<BillVo>?>> =
            service.getFoundationBills(page, pageSize).map(NetPreCheckFilter2(true))

    fun getMonthBillDaily(dateKey: String): Call<HttpBean<List<ReadingLeaderFoundationBill>?>?> =
            service.getMonthBillDaily(dateKey)

    /**
     * Also returns the service reply without the filter step.
     */
    fun shareCallBack(type: ShareType): Flowable<HttpBean<Boolean>> =
            service.shareCallBack(type)
}
