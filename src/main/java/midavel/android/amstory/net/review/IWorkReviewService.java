/*
 * Declares the Retrofit endpoints for work reviews: a paged listing, fetching one main review,
 * adding, liking and unliking, deleting by the commenter or by the work's author, and reporting.
 * Reads use GET with query parameters, writes use form-encoded POST bodies, and every result comes
 * wrapped in HttpBean.
 */
package midavel.android.amstory.net.review;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.review.bean.MainWorkReview;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * <pre>
 *     desc   : 评论服务
 * </pre>
 */
public interface IWorkReviewService {

    /**
     * Page and pageSize are passed through unchanged, so the server decides how pages are numbered
     * and sized.
     */
    @GET("/user/work/review/getMainWorkReviewsByPage")
    Observable<HttpBean<List<MainWorkReview>>> getMainWorkReviewsByPage(@Query("workId") int workId, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * FormUrlEncoded is required for the Field parameters, because Retrofit rejects Field on a
     * method that lacks it.
     */
    @FormUrlEncoded
    @POST("/user/work/review/likeWorkReview")
    Observable<HttpBean<Boolean>> likeWorkReview(@Field("reviewId") int reviewId);


    @FormUrlEncoded
    @POST("/user/work/review/unLikeWorkReview")
    Observable<HttpBean<Boolean>> unLikeWorkReview(@Field("reviewId") int reviewId);


    @FormUrlEncoded
    @POST("/user/work/review/addReview")
    Observable<HttpBean<Boolean>> addReview(@Field("workId") int workId, @Field("parentId")int parentId, @Field("toUserId")int toUserId, @Field("content") String content);

    @FormUrlEncoded
    @POST("/user/work/review/deleteReviewByUser")
    Observable<HttpBean<Boolean>> deleteReviewByUser(@Field("reviewId") int reviewId);


    @FormUrlEncoded
    @POST("/user/work/review/deleteReviewByWorkAuthor")
    Observable<HttpBean<Boolean>> deleteReviewByWorkAuthor(@Field("reviewId") int reviewId);


    @GET("/user/work/review/getMainReviewById")
    Observable<HttpBean<MainWorkReview>> getMainReviewById(@Query("reviewId") int reviewId);

    @FormUrlEncoded
    @POST("/user/work/review/reportReview")
    Observable<HttpBean<Boolean>> reportReview(@Field("reviewId") int reviewId, @Field("reason") String reason);
}
