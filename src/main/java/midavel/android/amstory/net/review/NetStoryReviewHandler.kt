/*
 * Wraps the Retrofit review service in a lazily created singleton, reached through instance or
 * getInstance. Each method forwards its arguments unchanged, in the same order, to the matching
 * IStoryReviewService call. It then maps the response through a NetPreCheckFilter built with true,
 * so callers get the filtered HttpBean stream rather than the raw one. Retrofit's Rx adapters
 * return cold streams, so no request is sent until the returned stream is subscribed to.
 */
package midavel.android.amstory.net.review

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.filter.NetPreCheckFilter
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import midavel.android.amstory.net.review.bean.MainStoryReview

import io.reactivex.Flowable

import kotlin.jvm.JvmStatic

import retrofit2.http.Field
import retrofit2.http.Query

import rx.Observable

class NetStoryReviewHandler private constructor() {

    companion object {
        /**
         * These Short values have the same type as the infoType parameter that addMainReview sends
         * as info_type.
         */
        const val COMMENT_TYPE_TEXT: Short = 1
        const val COMMENT_TYPE_AUDIO: Short = 2

        /**
         * by lazy initializes under synchronization by default, so the handler and its service are
         * built once, on first access, even with concurrent callers. The JvmName gives Java
         * callers an instance() getter.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance: NetStoryReviewHandler by lazy { NetStoryReviewHandler() }

        /**
         * Returns the same object as instance, for callers that expect a getInstance method.
         */
        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Built once, when the singleton is first created, from RetrofitFactory.createAuthedRetrofit.
     * Every method below shares this one service.
     */
    private val service: IStoryReviewService =
        RetrofitFactory.createAuthedRetrofit().create(IStoryReviewService::class.java)

    fun addMainReview(@Field("storyId") storyId: Int,
                      @Field("score") score: Int,
                      @Field("picUrls") picUrls: List<String>,
                      @Field("parentId") parentId: Int,
                      @Field("toUserId") toUserId: Int,
                      @Field("content") content: String,
                      @Field("duration") duration: String?,
                      @Field("voiceUrl") voiceUrl: String?,
                      @Field("info_type") infoType: Short): Observable<HttpBean<Boolean>> {
        // Arguments are passed by position. Swapping parentId and toUserId, which are both Int,
        // would still compile but would send each value in the other's field.
        return service.addMainReview(storyId, score, picUrls, parentId, toUserId, content, duration, voiceUrl, infoType)
                .map(NetPreCheckFilter(true))
    }

    fun addSubReview(@Field("storyId") storyId: Int,
                     @Field("parentId") parentId: Int,
                     @Field("toUserId") toUserId: Int,
                     @Field("content") content: String): Observable<HttpBean<Boolean>> {
        return service.addSubReview(storyId, parentId, toUserId, content)
                .map(NetPreCheckFilter(true))
    }

    fun deleteReviewByUser(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>> {
        return service.deleteReviewByUser(reviewId).map(NetPreCheckFilter(true))
    }

    fun deleteReviewByStoryAuthor(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>> {
        return service.deleteReviewByStoryAuthor(reviewId).map(NetPreCheckFilter(true))
    }


    fun getMainStoryReviewsByPage(@Query("storyId") storyId: Int,
                                  @Query("page") page: Int,
                                  @Query("pageSize") pageSize: Int): Observable<HttpBean<List<MainStoryReview>>> {

        return service.getMainStoryReviewsByPage(storyId, page, pageSize).map(NetPreCheckFilter(true))
    }

    fun getMainStoryReviewsByPageFlowable(@Query("storyId") storyId: Int,
                                          @Query("page") page: Int,
                                          @Query("pageSize") pageSize: Int): Flowable<HttpBean<List<MainStoryReview>>> {

        // Uses NetPreCheckFilter2 because RxJava 2's Flowable.map takes a different function type
        // from RxJava 1's Observable.map.
        return service.getMainStoryReviewsByPageFlowable(storyId, page, pageSize).map(NetPreCheckFilter2(true))
    }


    fun likeStoryReview(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>> {
        return service.likeStoryReview(reviewId).map(NetPreCheckFilter(true))
    }


    fun unLikeStoryReview(@Field("reviewId") reviewId: Int): Observable<HttpBean<Boolean>> {
        return service.unLikeStoryReview(reviewId).map(NetPreCheckFilter(true))
    }


    /**
     * These parameters carry no Retrofit annotations. Retrofit reads annotations only on the
     * service interface, so leaving them out here changes nothing about the request.
     */
    fun reportReview(reviewId: Int,
                     reason: String): Observable<HttpBean<Boolean>> {
        return service.reportReview(reviewId, reason).map(NetPreCheckFilter(true))
    }

    /**
     * 根据评论id，获取最原始的评论数据
     */
    fun getMainReviewById(reviewId: Int): Observable<HttpBean<MainStoryReview?>> {
        return service.getMainReviewById(reviewId).map(NetPreCheckFilter(true))
    }

    /**
     * 当前用户自己的评论列表
     */
    fun getSelfMainReview(page: Int, pageSize: Int): Observable<HttpBean<List<MainStoryReview?>>> {
        return service.getSelfMainReview(page, pageSize).map(NetPreCheckFilter(true))
    }

}
