/*
 * Declares the Retrofit endpoints for user stories. Several paths are declared twice: once
 * returning an RxJava 1 Observable and once returning an RxJava 2 Flowable. For create and update,
 * the Flowable forms also send introduction and tagIdList, and update adds visibility. POST
 * methods marked FormUrlEncoded send their arguments as form fields, while GET methods send them
 * as query parameters. Every call returns an HttpBean wrapping the payload, and that wrapper is
 * what the handler's filters inspect.
 */
package midavel.android.amstory.net.originalStory;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.tag.bean.StoryTag;

import io.reactivex.Flowable;
import io.reactivex.annotations.Nullable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IOriginalStoryService {

    /**
     * Same path as addUserStoryFlowable, but it sends no introduction or tag list, so stories
     * created this way lack both.
     */
    @POST("/user/originalStory/v4/addUserStory")
    @FormUrlEncoded
    @Deprecated
    Observable<HttpBean<OriginalStory>> addUserStory(
            @Field("title") String title,
            @Field("content") String content,
            @Field("coverUrl") String coverUrl,
            @Field("visibility") int visibility,
            @Field("price") int price);

    @POST("/user/originalStory/v4/addUserStory")
    @FormUrlEncoded
    Flowable<HttpBean<OriginalStory>> addUserStoryFlowable(
            @Field("title") String title,
            @Field("content") String content,
            @Field("introduction") @Nullable String introduction,
            @Field("tagIdList") @Nullable String tagIdList,
            @Field("coverUrl") String coverUrl,
            @Field("visibility") int visibility,
            @Field("price") int price);

    /**
     * Sends only title, content and cover for the given id, and the result is a Boolean in the
     * wrapper.
     */
    @POST("/user/originalStory/updateUserStory")
    @FormUrlEncoded
    Observable<HttpBean<Boolean>> updateUserStory(
            @Field("id") int id,
            @Field("title") String title,
            @Field("content") String content,
            @Field("coverUrl") String coverUrl);

    /**
     * Same path as updateUserStory, with three extra fields that the older form does not send.
     */
    @POST("/user/originalStory/updateUserStory")
    @FormUrlEncoded
    Flowable<HttpBean<Boolean>> updateUserStoryFlowable(
            @Field("id") int id,
            @Field("title") String title,
            @Field("content") String content,
            @Field("introduction") @Nullable String introduction,
            @Field("tagIdList") @Nullable String tagIdList,
            @Field("coverUrl") String coverUrl,
            @Field("visibility") int visibility);

    /**
     * The story id is sent under the key userStoryId here, while the update calls name it id.
     */
    @POST("/user/originalStory/deleteUserStory")
    @FormUrlEncoded
    Observable<HttpBean<Boolean>> deleteUserStory(
            @Field("userStoryId") int userStoryId);

    @GET("/user/originalStory/getUserStoryById")
    Observable<HttpBean<OriginalStory>> getUserStoryById(@Query("userStoryId") int userStoryId);

    /**
     * The status value is up to the caller; the handler's callback and Observable variants always
     * pass one fixed constant.
     */
    @GET("/user/originalStory/getAllUserStoryByUserIdByPage")
    Observable<HttpBean<List<OriginalStory>>> getAllUserStoryByUserIdByPage(
            @Query("userId") int userId,
            @Query("status") int status,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    @GET("/user/originalStory/getAllUserStoryByUserIdByPage")
    Flowable<HttpBean<List<OriginalStory>>> getAllUserStoryByUserIdByPageFlowable(
            @Query("userId") int userId,
            @Query("status") int status,
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    /**
     * This path sits directly under /user rather than under /user/originalStory, and it takes no
     * user id.
     */
    @GET("/user/getPopularOriginalStoryListByPage")
    Observable<HttpBean<List<OriginalStory>>> getPopularOriginalStoryListByPage(
            @Query("page") int page,
            @Query("pageSize") int pageSize);

    /**
     * Changes only the visibility of an existing story, given its id.
     */
    @POST("/user/originalStory/up_story_visibility")
    @FormUrlEncoded
    Flowable<HttpBean<Boolean>> upStoryVisibility(@Field("userStoryId") int userStoryId,
                                                  @Field("visibility") int visibility);

    /**
     * A POST with no parameters and no FormUrlEncoded annotation, so no form body is sent.
     */
    @POST("/user/originalStory/hot_story_tags")
    Flowable<HttpBean<List<StoryTag>>> hotStoryTags();

    /**
     * Creates a tag through GET, with every value passed as a query parameter.
     */
    @GET("/user/addStoryTags")
    Flowable<HttpBean<StoryTag>> addStoryTags(@Query("content") String content,
                                              @Query("hidden") int hidden,
                                              @Query("parentId") int parentId);
}
