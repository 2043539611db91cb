/*
 * Declares the daily endpoints as a Retrofit interface: reads use GET with query parameters and
 * writes use POST. Every method returns an RxJava Observable of HttpBean wrapping the payload.
 */
package midavel.android.amstory.net.daily;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.daily.bean.Daily;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IDailyService {

    @GET("/user/daily/getDailyListByUserIdByPage")
    Observable<HttpBean<List<Daily>>> getDailyListByUserIdByPage(@Query("userId") int uid,
                                                                 @Query("page") int page,
                                                                 @Query("pageSize") int pageSize);

    /**
     * The id goes out as the query parameter id, while deleteDaily sends the same kind of value
     * under dailyId.
     */
    @GET("/user/daily/getDailyById")
    Observable<HttpBean<Daily>> getDailyById(@Query("id") int dailyId);

    @FormUrlEncoded
    @POST("/user/daily/deleteDaily")
    Observable<HttpBean<Boolean>> deleteDaily(@Field("dailyId") int dailyId);

    /**
     * Retrofit repeats the picUrls field once per list element, so two URLs become
     * picUrls=a&picUrls=b in the body, and it leaves out any field whose value is null.
     */
    @FormUrlEncoded
    @POST("/user/daily/v4/publishDaily")
    Observable<HttpBean<Daily>> publishDaily(@Field("title") String title,
                                             @Field("content") String content,
                                             @Field("picUrl") String picUrl,
                                             @Field("picUrls") List<String> picUrls,
                                             @Field("visibility") int visibility);

    @FormUrlEncoded
    @POST("/user/daily/publishDraftDaily")
    Observable<HttpBean<Daily>> publishDraftDaily(@Field("title") String title,
                                                  @Field("content") String content,
                                                  @Field("picUrl") String picUrl,
                                                  @Field("picUrls") List<String> picUrls,
                                                  @Field("visibility") int visibility);

    @POST("/user/daily/deleteDraftDaily")
    Observable<HttpBean<Boolean>> deleteDraftDaily();

    @GET("/user/daily/getDraftDaily")
    Observable<HttpBean<Daily>> getDraftDaily();

    @FormUrlEncoded
    @POST("/user/daily/readDaily")
    Observable<HttpBean<Boolean>> readDaily(@Field("id") int id);
}
