/*
 * Declares the story review endpoints as a Retrofit interface, one HTTP call per method: writes
 * send form-encoded POST bodies, reads send GET query strings, and every response arrives wrapped
 * in HttpBean. Most methods return RxJava 1 Observables, but one page query returns an RxJava 2
 * Flowable, so the Retrofit instance that creates this service needs a call adapter for each.
 */
package midavel.android.amstory.net.review

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.review.bean.MainStoryReview

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

/**
 * Each path starts with a slash, so Retrofit resolves it from the host root and drops any path
 * part of the base URL.
 */
interface IStoryReviewService {

    /**
     * Retrofit sends picUrls as one repeated field per element, e.g. picUrls=a&picUrls=b, and
     * sends nothing for an empty list. It leaves duration and voiceUrl out of the body when they
     * are null.
     */
    @FormUrlEncoded
    @POST("/user/story/review/addMainReview")
    fun addMainReview(@Field("storyId") storyId: Int,
                      @Field("score") score: Int,
                      @Field("picUrls") picUrls: List<String>,
                      @Field("parentId") parentId: Int,
                      @Field("toUserId") toUserId: Int,
                      @Field("content") content: String,
                      @Field("duration") duration: String?,
                      @Field("voiceUrl") voiceUrl: String?,
                      @Field("info_type") infoType: Short): Observable<HttpBean<Boolean>>


    @FormUrlEncoded
    @POST("/user/story/review/addSubReview")
    fun addSubReview(@Field("storyId") storyId: Int,
                     @Field("parentId") parentId: Int,
                     @Field("toUserId") toUserId: Int,
                     @Field("content") content: String): Observable<HttpBean<Boolean>>


    @FormUrlEncoded
    @POST("/user/story/review/deleteReviewByUser")
    fun deleteReviewByUser(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>>


    @FormUrlEncoded
    @POST("/user/story/review/deleteReviewByStoryAuthor")
    fun deleteReviewByStoryAuthor(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>>


    /**
     * page and pageSize go into the query string exactly as given; nothing here checks their
     * range.
     */
    @GET("/user/story/review/getMainStoryReviewsByPage")
    fun getMainStoryReviewsByPage(@Query("storyId") storyId: Int,
                                  @Query("page") page: Int,
                                  @Query("pageSize") pageSize: Int): Observable<HttpBean<List<MainStoryReview>>>


    /**
     * Same endpoint and query as getMainStoryReviewsByPage, but returned as an RxJava 2 Flowable.
     */
    @GET("/user/story/review/getMainStoryReviewsByPage")
    fun getMainStoryReviewsByPageFlowable(@Query("storyId") storyId: Int,
                                          @Query("page") page: Int,
                                          @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<MainStoryReview>>>


    @FormUrlEncoded
    @POST("/user/story/review/likeStoryReview")
    fun likeStoryReview(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>>


    @FormUrlEncoded
    @POST("/user/story/review/unLikeStoryReview")
    fun unLikeStoryReview(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>>


    @FormUrlEncoded
    @POST("/user/story/review/reportReview")
    fun reportReview(@Field("reviewId") reviewId: Int,
                     @Field("reason") reason: String): Observable<HttpBean<Boolean>>


    /**
     * The payload is typed nullable, so callers must handle a response that carries no review.
     */
    @GET("/user/story/review/getMainReviewById")
    fun getMainReviewById(@Query("reviewId") reviewId: Int): Observable<HttpBean<MainStoryReview?>>

    /**
     * 当前用户自己的评论列表
     */
    @GET("/user/story/review/getSelfMainReview")
    fun getSelfMainReview(@Query("page") page: Int,
                          @Query("pageSize") pageSize: Int): Observable<HttpBean<List<MainStoryReview?>>>

}
