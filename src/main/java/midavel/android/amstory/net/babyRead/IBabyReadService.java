/*
 * Declares the Retrofit endpoints for baby reading: uploading a recorded audio file, saving a
 * reading record, and looking up reading info and the story behind a reading. Each call returns an
 * RxJava Observable of the server's HttpBean envelope, so nothing is sent until it is subscribed.
 */
package midavel.android.amstory.net.babyRead;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.babyRead.bean.BabyReadInfo;
import midavel.android.amstory.net.story.bean.Story;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IBabyReadService {

    /**
     * The request body is sent as given, so the caller must build the multipart form itself.
     */
    @POST("/user/uploadBabyReadAudioFile")
    Observable<HttpBean<String>> uploadBabyReadAudioFile(@Body RequestBody body);

    @FormUrlEncoded
    @POST("/user/saveBabyRead")
    Observable<HttpBean<BabyRead>> saveBabyRead(@Field("babyReadInfoId") int babyReadInfoId, @Field("babyId") int babyId, @Field("url") String url);

    @GET("/user/getBabyReadInfotById")
    Observable<HttpBean<BabyReadInfo>> getBabyReadInfotById(@Query("id") int id);

    @GET("/user/getBabyReadInfotByStoryId")
    Observable<HttpBean<List<BabyReadInfo>>> getBabyReadInfotByStoryId(@Query("storyId") int storyId);

    @GET("/user/getStoryByBabyReadId")
    Observable<HttpBean<Story>> getStoryByBabyReadId(@Query("babyReadId") int babyReadId);

}
