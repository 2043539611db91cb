/*
 * Declares the Retrofit endpoints for following users, each answer wrapped in HttpBean. Each write
 * appears twice on the same path, once as an RxJava 1 Observable and once as an RxJava 2 Flowable,
 * so callers on either library share one service.
 */
package midavel.android.amstory.net.follow;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.follow.bean.UserBaseVo;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Follow relations. getFollowingStatus answers bit 1 "I follow them" and bit 2 "they follow me"
 * (0-3). The list calls page by offset and limit and fill count with the total.
 */
public interface IFollowService {

    /**
     * userId goes form-encoded as a String here, while the read calls send it as an int query
     * parameter.
     */
    @FormUrlEncoded
    @POST("/user/follow")
    Observable<HttpBean<Boolean>> follow(@Field("userId") String userId);

    /**
     * Same path and field as follow; only the reactive type differs.
     */
    @FormUrlEncoded
    @POST("/user/follow")
    Flowable<HttpBean<Boolean>> followFlowable(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("/user/unfollow")
    Observable<HttpBean<Boolean>> unfollow(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("/user/unfollow")
    Flowable<HttpBean<Boolean>> unfollowFlowable(@Field("userId") String userId);

    @GET("/user/getFollowingStatus")
    Observable<HttpBean<Integer>> getFollowingStatus(@Query("userId") int userId);

    /**
     * Followers and followees take the same paging parameters and differ only in path.
     */
    @GET("/user/getFollowerListByUserId")
    Observable<HttpBean<List<UserBaseVo>>> getFollowerListByUserId(@Query("userId") int userId,
                                                                   @Query("offset") int offset,
                                                                   @Query("limit") int limit);

    @GET("/user/getFolloweeListByUserId")
    Observable<HttpBean<List<UserBaseVo>>> getFolloweeListByUserId(@Query("userId") int userId,
                                                                   @Query("offset") int offset,
                                                                   @Query("limit") int limit);
}
