/*
 * Declares the Retrofit endpoints for comments: publishing, listing by ambitus or by story with
 * paging, liking, unliking and deleting. Every call except the story list returns an RxJava
 * Observable wrapping an HttpBean.
 */
package midavel.android.amstory.net.comment

import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.comment.bean.Comment
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

interface ICommentService {
    /**
     * Only publishComment and deleteComment send form-encoded bodies. The other calls pass their
     * values as URL query parameters.
     */
    @FormUrlEncoded
    @POST("/user/publishComment")
    fun publishComment(
        @Field("ambitusId") ambitusId: Int,
        @Field("content") content: String,
        @Field("picUrls") picUrls: String?
    ): Observable<HttpBean<Boolean>>

    @GET("/user/getCommentsByAmbitusId")
    fun getCommentsByAmbitusId(
        @Query("ambitusId") ambitusId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HttpBean<List<Comment>>>

    @GET("/user/newLikeToComment")
    fun newLikeToComment(@Query("commentId") commentId: Int): Observable<HttpBean<Boolean>>

    @GET("/user/deleteLikeToComment")
    fun deleteLikeToComment(@Query("commentId") commentId: Int): Observable<HttpBean<Boolean>>

    @FormUrlEncoded
    @POST("/user/deleteComment")
    fun deleteComment(@Field("commentId") commentId: Int): Observable<HttpBean<Boolean>>

    /**
     * Returns a plain Call instead of an Observable, so the caller decides how to run it;
     * CommentViewModel calls execute() on a worker thread.
     */
    @GET("/user/getAllCommentsByStory")
    fun getAllCommentsByStory(
        @Query("storyId") storyId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<HttpBean<MutableList<Comment>>>
}
