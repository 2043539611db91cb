/*
 * Declares the Retrofit endpoints for story roles and their recorded audio, each returning an
 * RxJava Observable of an HttpBean that wraps the payload. Lookups send their ids as query
 * parameters, uploads send a request body built by the caller, and saving sends form fields.
 * NetStoryRoleHandler creates the implementation through RetrofitFactory.createAuthedRetrofit and
 * adds threading and response filtering around each call.
 */
package midavel.android.amstory.net.role;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.role.bean.StoryRole;
import midavel.android.amstory.net.role.bean.StoryRoleAudio;
import midavel.android.amstory.net.role.bean.UserRoleAudio;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IStoryRoleService {
    @GET("/user/getStoryRoleListByStoryId")
    Observable<HttpBean<List<StoryRole>>> getStoryRoleListByStoryId(@Query("storyId") int storyId);

    /**
     * The body is a multipart form built by the caller, and the response payload is a single
     * string.
     */
    @POST("/user/uploadRoleAudioFile")
    Observable<HttpBean<String>> uploadRoleAudioFile(@Body RequestBody requestBody);

    @POST("/user/uploadRoleAudioFileList")
    Observable<HttpBean<List<String>>> uploadRoleAudioFileList(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("/user/saveStoryRoleAudio")
    Observable<HttpBean<StoryRoleAudio>> saveStoryRoleAudio(@Field("roleId") int roleId,
                                                            @Field("storyId") int storyId,
                                                            @Field("content") String content);

    @GET("/user/getStoryRoleAudioById")
    Observable<HttpBean<StoryRoleAudio>> getStoryRoleAudioById(@Query("id") int id);

    @GET("/user/getStoryRoleAudioByUserId")
    Observable<HttpBean<List<StoryRoleAudio>>> getStoryRoleAudioByUserId(@Query("userId") int userId);

    @GET("/user/getStoryRoleAudioByUserIdAndRoleId")
    Observable<HttpBean<List<StoryRoleAudio>>> getStoryRoleAudioByUserIdAndRoleId(@Query("userId") int userId,
                                                                                  @Query("roleId") int roleId);
    /**
     * groupId is a String here, while every other id in this interface is an int.
     */
    @GET("/user/getRecordAudioUrlByGroupIdAndRoleId")
    Observable<HttpBean<UserRoleAudio>> getRecordAudioUrlByGroupIdAndRoleId(@Query("groupId") String groupId,
                                                                            @Query("roleId") int roleId);
}
