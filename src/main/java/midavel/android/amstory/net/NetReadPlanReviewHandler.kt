/*
 * Exposes the read-plan review endpoints of IReadPlanReviewService as Flowables, mapping each
 * HttpBean through a new NetPreCheckFilter2(true) before subscribers see it. Every method shares
 * one service proxy, built from RetrofitFactory.createAuthedRetrofit() when the lazy singleton is
 * first read.
 */
package midavel.android.amstory.net

import midavel.android.amstory.net.bean.MainReadPlanReview
import midavel.android.amstory.net.filter.NetPreCheckFilter2
import io.reactivex.Flowable

class NetReadPlanReviewHandler private constructor() {
    private val service = RetrofitFactory.createAuthedRetrofit().create(IReadPlanReviewService::class.java)

    fun addReview(planId: Int, parentId: Int, toUserId: Int, content: String): Flowable<HttpBean<Boolean>>
        = service.addReview(planId, parentId, toUserId, content, 0, null).map(NetPreCheckFilter2(true))

    fun deleteReviewByUser(reviewId: Int): Flowable<HttpBean<Boolean>>
        = service.deleteReviewByUser(reviewId).map(NetPreCheckFilter2(true))

    fun deleteReviewByReadPlanAuthor(reviewId: Int): Flowable<HttpBean<Boolean>>
        = service.deleteReviewByReadPlanAuthor(reviewId).map(NetPreCheckFilter2(true))

    fun getMainReadPlanReviewsByPage(planId: Int, page: Int, pageSize: Int): Flowable<HttpBean<MutableList<MainReadPlanReview>>>
        = service.getMainReadPlanReviewsByPage(planId, page, pageSize).map(NetPreCheckFilter2(true))

    fun getSelfMainReview(page: Int, pageSize: Int): Flowable<HttpBean<List<MainReadPlanReview>>>
        = service.getSelfMainReview(page, pageSize).map(NetPreCheckFilter2(true))

    fun likeReadPlanReview(reviewId: Int): Flowable<HttpBean<Boolean>>
        = service.likeReadPlanReview(reviewId).map(NetPreCheckFilter2(true))

    fun unLikeReadPlanReview(reviewId: Int): Flowable<HttpBean<Boolean>>
        = service.unLikeReadPlanReview(reviewId).map(NetPreCheckFilter2(true))

    fun getMainReviewById(reviewId: Int): Flowable<HttpBean<MainReadPlanReview>>
        = service.getMainReviewById(reviewId).map(NetPreCheckFilter2(true))

    fun reportReview(reviewId: Int, reason: String): Flowable<HttpBean<Boolean>>
        = service.reportReview(reviewId, reason).map(NetPreCheckFilter2(true))

    companion object {
        @get:JvmName("instance")
        val instance: NetReadPlanReviewHandler by lazy { NetReadPlanReviewHandler() }

        // Together with @get:JvmName, this gives Java callers both instance() and a static
        // getInstance() for the same object.
        @JvmStatic
        fun getInstance() = instance
    }
}
