/*
 * Retrofit service for reviews on a read plan. It largely mirrors the playlist review service,
 * with planId in place of listId. It adds getSelfMainReview, which pages the user's own main
 * reviews without a plan id. Writes are form-encoded POSTs and reads are GETs with query
 * parameters. A null picUrls list in addReview is left out of the form.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.MainReadPlanReview
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Several method names differ from their server paths. likeReadPlanReview posts to
 * likeStoryReview, deleteReviewByReadPlanAuthor to deleteReviewByStoryAuthor, and
 * getMainReadPlanReviewsByPage to getMainStoryReviewsByPage.
 */
interface IReadPlanReviewService {
    /**
     * 赞踩阅读计划评论
     */
    @FormUrlEncoded
    @POST("/user/edu_plan/reviews/likeStoryReview")
    fun likeReadPlanReview(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * Uses the same single reviewId field as the like call. Note that getMainReadPlanReviewsByPage
     * below yields a MutableList, while getSelfMainReview yields a List.
     */
    @FormUrlEncoded
    @POST("/user/edu_plan/reviews/unLikeStoryReview")
    fun unLikeReadPlanReview(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * 举报评论
     */
    @FormUrlEncoded
    @POST("/user/edu_plan/reviews/reportReview")
    fun reportReview(
        @Field("reviewId") reviewId: Int,
        @Field("reason") reason: String
    ): Flowable<HttpBean<Boolean>>

    /**
     * 拉取用户所有评论
     */
    @GET("/user/edu_plan/reviews/getSelfMainReview")
    fun getSelfMainReview(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpBean<List<MainReadPlanReview>>>

    /**
     * 阅读计划作者删除评论
     */
    @FormUrlEncoded
    @POST("/user/edu_plan/reviews/deleteReviewByStoryAuthor")
    fun deleteReviewByReadPlanAuthor(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * 用户删除自己的评论
     */
    @FormUrlEncoded
    @POST("/user/edu_plan/reviews/deleteReviewByUser")
    fun deleteReviewByUser(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * 分页拉取主要评论
     */
    @GET("/user/edu_plan/reviews/getMainStoryReviewsByPage")
    fun getMainReadPlanReviewsByPage(
        @Query("planId") planId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpBean<MutableList<MainReadPlanReview>>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/user/edu_plan/reviews/addMainReview")
    fun addReview(
        @Field("planId") planId: Int,
        @Field("parentId") parentId: Int,
        @Field("toUserId") toUserId: Int,
        @Field("content") content: String,
        @Field("score") score: Int,
        @Field("picUrls") picUrls: List<String>?
    ): Flowable<HttpBean<Boolean>>

    /**
     * 通过评论id获取评论
     */
    @GET("/user/edu_plan/reviews/getMainReviewById")
    fun getMainReviewById(@Query("reviewId") reviewId: Int): Flowable<HttpBean<MainReadPlanReview>>
}
