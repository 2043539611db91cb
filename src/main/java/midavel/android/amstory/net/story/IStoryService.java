/*
 * Retrofit interface for the story endpoints: liking and disliking, like status, star ratings, and
 * paged story lists by popularity, set, tag, read log, recommendation, title, album and
 * liked-by-user. Some endpoints appear twice, once returning an RxJava 1 Observable and once an
 * RxJava 2 Flowable, so callers can pick a stream type without changing the request. Every
 * response comes wrapped in HttpBean. Paging is sent as page/pageSize on some endpoints and
 * offset/limit on others, and the Java parameter names do not always match the query names sent.
 */
package midavel.android.amstory.net.story;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.bean.BoughtStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.story.bean.StoryStar;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IStoryService {

    /**
     * Same request as likeStoryFlowable; only the returned stream type differs.
     */
    @FormUrlEncoded
    @POST("/user/v4/setLikeStory")
    Observable<HttpBean<Boolean>> likeStory(@Field("storyId") int storyId);

    @FormUrlEncoded
    @POST("/user/v4/setLikeStory")
    Flowable<HttpBean<Boolean>> likeStoryFlowable(@Field("storyId") int storyId);

    /**
     * Same request as dislikeStoryFlowable; only the returned stream type differs.
     */
    @FormUrlEncoded
    @POST("/user/setDislikeStory")
    Observable<HttpBean<Boolean>> dislikeStory(@Field("storyId") int storyId);

    @FormUrlEncoded
    @POST("/user/setDislikeStory")
    Flowable<HttpBean<Boolean>> dislikeStoryFlowable(@Field("storyId") int storyId);

    /**
     * Unlike the like and dislike calls, this one sends the user id explicitly along with the
     * story id.
     */
    @FormUrlEncoded
    @POST("/user/isLikedStory")
    Observable<HttpBean<Boolean>> isLikedStory(@Field("userId") int userId,
                                               @Field("storyId") int storyId);

    /**
     * The Java parameter named offset is sent as the page query value, so callers pass a page
     * number here.
     */
    @GET("/user/getMostPopularStoryByPage")
    Observable<HttpBean<List<Story>>> getMostPopularStoryByPage(@Query("page") int offset, @Query("pageSize") int pageSize);

    @GET("/user/getMostPopularFreeStoryByPage")
    Observable<HttpBean<List<Story>>> getMostPopularFreeStoryByPage(@Query("page") int offset, @Query("pageSize") int pageSize);

    /**
     * Unlike the other paths, this one has no leading slash. Retrofit therefore resolves it
     * against the base URL's path instead of the host root.
     */
    @GET("user/getStoryListBySetId")
    Observable<HttpBean<List<Story>>> getStoryListBySetId(@Query("setId") int setId, @Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * Returns full Story objects even though the path names an id list. The first-level and
     * second-level variants take the same tagId, offset and limit.
     */
    @GET("/user/getStoryIdListByFirstLevelTagId")
    Observable<HttpBean<List<Story>>> getStoryIdListByFirstLevelTagId(@Query("tagId") int tagId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("/user/getStoryIdListBySecondLevelTagId")
    Observable<HttpBean<List<Story>>> getStoryIdListBySecondLevelTagId(@Query("tagId") int tagId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * The id is a boxed Integer, and Retrofit leaves a null query value out of the request.
     */
    @GET("/user/getStoryById")
    Observable<HttpBean<Story>> getStoryById(@Query("id") Integer id);

    @GET("/user/getStoryById")
    Flowable<HttpBean<Story>> getStoryByIdFlowable(@Query("id") Integer id);

    /**
     * Takes no parameters; the server decides which story is returned.
     */
    @GET("/user/getDefaultStory")
    Observable<HttpBean<Story>> getDefaultStory();

    /**
     * Same request as getStoryListByReadLogFlowable.
     */
    @GET("/user/getStoryListByReadLog")
    Observable<HttpBean<List<Story>>> getStoryListByReadLog(@Query("storyId") int storyId);

    @GET("/user/getStoryListByReadLog")
    Flowable<HttpBean<List<Story>>> getStoryListByReadLogFlowable(@Query("storyId") int storyId);

    /**
     * Retrofit sends each story id as its own repeated idList form field.
     */
    @FormUrlEncoded
    @POST("/user/getStoryListByidList")
    Observable<HttpBean<List<Story>>> getStoryListByidList(@Field("idList") List<Integer> storyIds);


    @GET("/user/getRecommendedStoryListByPage")
    Observable<HttpBean<List<Story>>> getRecommendedStoryListByPage(@Query("offset") int offset, @Query("limit") int limit);

    /**
     * Same offset/limit paging as the plain recommended list, with the babyId query added.
     */
    @GET("/user/getRecommendedStoryVoByBabyByPage")
    Observable<HttpBean<List<Story>>> getRecommendedStoryVoByBabyByPage(@Query("offset") int offset, @Query("limit") int limit, @Query("babyId") int babyId);

    /**
     * Java parameters named offset and limit are sent as page and pageSize.
     */
    @GET("/user/v3/getRecommendedStoryListByPage")
    Observable<HttpBean<List<Story>>> getRecommendedStoryListByPageV3(@Query("page") int offset, @Query("pageSize") int limit);


    @GET("/user/getReadStory")
    Observable<HttpBean<List<Story>>> getReadStory(@Query("page") int page, @Query("pageSize") int pageSize);


    /**
     * Returns BoughtStory items rather than Story.
     */
    @GET("/user/getViableStoryList")
    Observable<HttpBean<List<BoughtStory>>> getViableStoryList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * sortByCreateTime is sent as a string exactly as the caller gives it.
     * getStoryListByPageFlowable sends the same request.
     */
    @GET("/user/getStoryListByPage")
    Observable<HttpBean<List<Story>>> getStoryListByPage(@Query("offset") int offset, @Query("limit") int limit, @Query("sortByCreateTime") String sortByCreateTime);


    @GET("/user/getStoryListByTitle")
    Observable<HttpBean<List<Story>>> getStoryListByTitle(@Query("query") String query, @Query("offset") int offset, @Query("limit") int limit);

    @GET("/user/getStoryListByPage")
    Flowable<HttpBean<List<Story>>> getStoryListByPageFlowable(@Query("offset") int offset, @Query("limit") int limit, @Query("sortByCreateTime") String sortByCreateTime);


    /**
     * Takes the user id as a parameter instead of relying on the authed user.
     */
    @GET("/user/likeStories")
    Observable<HttpBean<List<Story>>> getLikeStories(@Query("userId") int userId, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * Sends the star count as given, together with the story id.
     */
    @FormUrlEncoded
    @POST("/user/setStarForStory")
    Observable<HttpBean<Boolean>> setStarForStory(@Field("storyId") int storyId, @Field("starCount") int starCount);

    /**
     * Only the story id is sent, yet the result is a list of StoryStar.
     */
    @GET("/user/getStoryStarByStoryIdUserId")
    Observable<HttpBean<List<StoryStar>>> getStoryStarByStoryIdUserId(@Query("storyId") int storyId);

    /**
     * Pages an album's stories by offset and limit.
     */
    @GET("/user/getStoryListOfAlbum")
    Observable<HttpBean<List<Story>>> getStoryListOfAlbum(@Query("albumId") int albumId, @Query("offset") int offset, @Query("limit") int limit);


}
