/*
 * Wraps ICommentService behind one shared instance. It maps each Observable-returning call through
 * a NetPreCheckFilter built with false before handing it to callers. The story comment list is the
 * one exception: it is returned as a raw Call with no filter, for synchronous use by
 * CommentViewModel.
 */
package midavel.android.amstory.net.comment

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.RetrofitFactory
import midavel.android.amstory.net.comment.bean.Comment
import midavel.android.amstory.net.filter.NetPreCheckFilter
import retrofit2.Call
import rx.Observable
import kotlin.jvm.JvmStatic

/**
 * 评论相关网络请求包括：发布评论、获取评论列表、点赞与取消点赞、删除评论
 */
class NetCommentHandler private constructor() {

    /**
     * Built once per handler from the authed Retrofit. Because the handler itself is a lazy
     * singleton, all callers share this one service.
     */
    private val service = RetrofitFactory.createAuthedRetrofit().create(ICommentService::class.java)

    fun publishComment(
        ambitusId: Int,
        content: String,
        picUrls: String?
    ): Observable<HttpBean<Boolean>> {
        // The same NetPreCheckFilter(false) mapping is applied here and in each method below that
        // returns an Observable.
        return service.publishComment(ambitusId, content, picUrls)
            .map(NetPreCheckFilter(false))
    }

    fun getCommentsByAmbitusId(
        ambitusId: Int,
        page: Int,
        pageSize: Int
    ): Observable<HttpBean<List<Comment>>> {
        return service.getCommentsByAmbitusId(ambitusId, page, pageSize)
            .map(NetPreCheckFilter(false))
    }

    fun newLikeToComment(commentId: Int): Observable<HttpBean<Boolean>> {
        return service.newLikeToComment(commentId)
            .map(NetPreCheckFilter(false))
    }

    fun deleteLikeToComment(commentId: Int): Observable<HttpBean<Boolean>> {
        return service.deleteLikeToComment(commentId)
            .map(NetPreCheckFilter(false))
    }

    fun deleteComment(commentId: Int): Observable<HttpBean<Boolean>> {
        return service.deleteComment(commentId)
            .map(NetPreCheckFilter(false))
    }

    /**
     * Unlike the methods above, this skips NetPreCheckFilter and gives back the unexecuted Call.
     * Any response checking is left to the caller.
     */
    fun getAllCommentsByStoryLiveData(storyId: Int, page: Int, pageSize: Int): Call<HttpBean<MutableList<Comment>>> {
        return service.getAllCommentsByStory(storyId, page, pageSize)
    }

    companion object {

        /**
         * Kotlin's lazy is synchronized by default, so the handler is created only once even if
         * several threads reach it first.
         */
        @JvmStatic
        @get:JvmName("instance")
        val instance by lazy { NetCommentHandler() }

        /**
         * Returns the same lazily created object as instance.
         */
        @JvmStatic
        fun getInstance() = instance
    }
}
