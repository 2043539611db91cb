package midavel.android.amstory.net

import midavel.android.amstory.net.bean.MainPlaylistReview
import io.reactivex.Flowable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Reads are GETs with query parameters, and every write is a form-encoded POST. For the picUrls
 * field in addReview, Retrofit sends one picUrls entry per list element and drops the field when
 * the list is null.
 */
interface IPlaylistReviewService {
    /**
     * 赞踩播放列表(故事集评论)
     */
    @FormUrlEncoded
    @POST("/user/play_list/review/likeReview")
    fun likePlaylistReview(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * Counterpart of likePlaylistReview; it posts the same reviewId field to the unlike path.
     */
    @FormUrlEncoded
    @POST("/user/play_list/review/unLikeReview")
    fun unLikePlaylistReview(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * Sends the free-text reason as a second form field next to the review id.
     */
    @FormUrlEncoded
    @POST("/user/play_list/review/reportReview")
    fun reportReview(
        @Field("reviewId") reviewId: Int,
        @Field("reason") reason: String
    ): Flowable<HttpBean<Boolean>>

    /**
     * Deletion by the playlist author and deletion by the review's writer go to separate paths,
     * but both send only reviewId.
     */
    @FormUrlEncoded
    @POST("/user/play_list/review/deleteReviewByPlaylistAuthor")
    fun deleteReviewByPlaylistAuthor(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    @FormUrlEncoded
    @POST("/user/play_list/review/deleteReviewByUser")
    fun deleteReviewByUser(@Field("reviewId") reviewId: Int): Flowable<HttpBean<Boolean>>

    /**
     * 分页拉取主要评论
     */
    @GET("/user/play_list/review/getMainPlaylistReviewsByPage")
    fun getMainPlaylistReviewsByPage(
        @Query("listId") listId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Flowable<HttpBean<List<MainPlaylistReview>>>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/user/play_list/review/addReview")
    fun addReview(
        @Field("listId") listId: Int,
        @Field("parentId") parentId: Int,
        @Field("toUserId") toUserId: Int,
        @Field("content") content: String,
        @Field("score") score: Int,
        @Field("picUrls") picUrls: List<String>?
    ): Flowable<HttpBean<Boolean>>

    /**
     * 通过评论id获取评论
     */
    @GET("/user/play_list/review/getMainReviewById")
    fun getMainReviewById(@Query("reviewId") reviewId: Int): Flowable<HttpBean<MainPlaylistReview>>
}
