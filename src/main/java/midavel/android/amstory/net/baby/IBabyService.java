/*
 * Declares the Retrofit endpoints for a parent's baby records: listing them by user, adding,
 * updating, deleting, fetching one by id, and reading or setting the selected one. Most methods
 * return RxJava 1 Observables of HttpBean. The /user/getSelectedBaby path is exposed three ways,
 * as a Retrofit Call, an RxJava 1 Observable and an RxJava 2 Flowable, so one request can serve
 * different calling styles.
 */
package midavel.android.amstory.net.baby;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.baby.bean.Baby;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IBabyService {

    @GET("/user/getBabyListByParentId")
    Observable<HttpBean<List<Baby>>> getBabyListByParentId(@Query("userId") int userId);

    /**
     * The Java parameter nickName is sent under the form field name babyName; no id is sent, and
     * the created Baby comes back in the response.
     */
    @FormUrlEncoded
    @POST("/user/addBaby")
    Observable<HttpBean<Baby>> addBaby(@Field("babyName") String nickName,
                                       @Field("age") int age,
                                       @Field("sex") String sex,
                                       @Field("birthday") String birthday);

    /**
     * The record is chosen by babyId, and the other four fields are sent as the new values.
     */
    @FormUrlEncoded
    @POST("/user/updateBaby")
    Observable<HttpBean<Boolean>> updateBaby(@Field("babyId") int babyId,
                                             @Field("babyName") String babyName,
                                             @Field("age") int age,
                                             @Field("sex") String sex,
                                             @Field("birthday") String birthday);

    @FormUrlEncoded
    @POST("/user/deleteBaby")
    Observable<HttpBean<Boolean>> deleteBaby(@Field("babyId") int babyId);

    @GET("/user/getBabyById")
    Observable<HttpBean<Baby>> getBabyById(@Query("babyId") int babyId);

    /**
     * Returns a plain Call, which the caller runs with execute() on its own thread or with
     * enqueue(); no Rx wrapping is involved.
     */
    @GET("/user/getSelectedBaby")
    Call<HttpBean<Baby>> getSelectedBabyByCall(@Query("parentId") int parentId);

    @GET("/user/getSelectedBaby")
    Observable<HttpBean<Baby>> getSelectedBaby(@Query("parentId") int parentId);

    /**
     * Changes the selection with a GET request, sending both parentId and id as query parameters.
     */
    @GET("/user/selectBaby")
    Observable<HttpBean<Boolean>> selectBaby(@Query("parentId") int parentId, @Query("id") int id);

    /**
     * Same request as the two methods above, typed as an RxJava 2 Flowable for callers that use
     * that library.
     */
    @GET("/user/getSelectedBaby")
    Flowable<HttpBean<Baby>> getSelectedBabyFlowable(@Query("parentId") int parentId);

}
