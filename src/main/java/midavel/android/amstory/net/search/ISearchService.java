/*
 * Retrofit interface for the search endpoints: tag lookup by keyword, stories by tag ids, fuzzy
 * story search and fuzzy user search. Tag lookup returns an RxJava 2 Flowable; the others return
 * RxJava 1 Observables, so callers must use the matching library. The endpoints page in two ways,
 * by page/pageSize or by offset/limit.
 */
package midavel.android.amstory.net.search;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.story.bean.TagRelation;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ISearchService {

    @GET("/user/getWorkTagyPage")
    Flowable<HttpBean<List<TagRelation>>> getWorkTagByPage(@Query("page") int page,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("keyword") String keyword);

    /**
     * Form-encoded POST. Retrofit sends each tag id in the list as its own repeated tagIds field.
     */
    @FormUrlEncoded
    @POST("/user/getStoryByTags")
    Observable<HttpBean<List<Story>>> getStoryByTags(@Field("tagIds") ArrayList<Integer> tagIds
            , @Field("page") int page
            , @Field("pageSize") int pageSize);


    /**
     * Pages by offset and limit instead of page and pageSize.
     */
    @GET("/user/storiesByFuzzyQuery")
    Observable<HttpBean<List<Story>>> getStoryByFuzzyQuery(@Query("query") String query
            , @Query("offset") int offset
            , @Query("limit") int limit);

    /**
     * Sends only the query string and takes no paging parameters.
     */
    @GET("/user/getUserByFuzzyQuery")
    Observable<HttpBean<List<UserBaseVo>>> getUserByFuzzyQuery(@Query("query") String query);

}
