/*
 * Singleton over IPlaylistReviewService that covers the read and write actions on playlist
 * reviews. Each method forwards its arguments to the matching service call and maps the result
 * through a NetPreCheckFilter2 built with true. The resulting Flowable is returned for the caller
 * to subscribe to, and the service object is created once with the instance.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.MainPlaylistReview
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

/**
 * PlaylistReview 页面的请求类。
 */
class NetPlaylistReviewHandler private constructor() {

    private val service = RetrofitFactory.createAuthedRetrofit().create(IPlaylistReviewService::class.java)

    /**
     * The service call takes two more arguments than this method does. They are always fixed at 0
     * and null, so callers cannot set them through here.
     */
    fun addReview(listId: Int, parentId: Int, toUserId: Int, content: String): Flowable<HttpBean<Boolean>> =
            service.addReview(listId, parentId, toUserId, content, 0, null)
                .map(NetPreCheckFilter2<Boolean>(true))

    fun deleteReviewByUser(reviewId: Int): Flowable<HttpBean<Boolean>> =
            service.deleteReviewByUser(reviewId)
            .map(NetPreCheckFilter2<Boolean>(true))

    /**
     * This takes the same reviewId as deleteReviewByUser and differs only in which service method
     * is called, so the caller must pick the matching one.
     */
    fun deleteReviewByPlaylistAuthor(reviewId: Int): Flowable<HttpBean<Boolean>> =
            service.deleteReviewByPlaylistAuthor(reviewId)
            .map(NetPreCheckFilter2<Boolean>(true))

    fun getMainPlaylistReviewsByPage(listId: Int, page: Int, pageSize: Int): Flowable<HttpBean<List<MainPlaylistReview>>> =
            service.getMainPlaylistReviewsByPage(listId, page, pageSize)
                .map(NetPreCheckFilter2<List<MainPlaylistReview>>(true))

    fun likePlaylistReview(reviewId: Int): Flowable<HttpBean<Boolean>> =
            service.likePlaylistReview(reviewId)
            .map(NetPreCheckFilter2<Boolean>(true))

    fun unLikePlaylistReview(reviewId: Int): Flowable<HttpBean<Boolean>> =
            service.unLikePlaylistReview(reviewId)
            .map(NetPreCheckFilter2<Boolean>(true))

    fun getMainReviewById(reviewId: Int): Flowable<HttpBean<MainPlaylistReview>> =
            service.getMainReviewById(reviewId)
            .map(NetPreCheckFilter2<MainPlaylistReview>(true))

    /**
     * The reason is forwarded exactly as given, with no check for an empty string here.
     */
    fun reportReview(reviewId: Int, reason: String): Flowable<HttpBean<Boolean>> =
            service.reportReview(reviewId, reason)
            .map(NetPreCheckFilter2<Boolean>(true))

    companion object {
        /**
         * Instance of [net's](Net) [NetPlaylistReviewHandler]
         */
        @get:JvmName("instance")
        val instance: NetPlaylistReviewHandler by lazy { NetPlaylistReviewHandler() }

        @JvmStatic
        fun getInstance() = instance
    }

}
