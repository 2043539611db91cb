/*
 * Retrofit declarations for the tag endpoints; each GET returns an Observable of an HttpBean
 * wrapping a StoryTag list, which callers unwrap.
 */
package midavel.android.amstory.net.tag;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.tag.bean.StoryTag;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ITagService {
    @GET("/user/getAllFirstLevelTags")
    Observable<HttpBean<List<StoryTag>>> getAllOneLevelTags();

    @GET("/user/getAllSecondLevelTags")
    Observable<HttpBean<List<StoryTag>>> getAllSecondLevelTags();

    /**
     * The parameter is a boxed Integer, so a null value makes Retrofit leave parentId out of the
     * query string.
     */
    @GET("/user/getTagListByParentId")
    Observable<HttpBean<List<StoryTag>>> getTagListByParentId(@Query(value = "parentId") Integer parentId);

    /**
     * The story id is a primitive, so the storyId parameter is always sent.
     */
    @GET("/user/getStoryTagListByStoryId")
    Observable<HttpBean<List<StoryTag>>> getStoryTagListByStoryId(@Query(value = "storyId") int storyId);

    @GET("/user/getHotTagList")
    Observable<HttpBean<List<StoryTag>>> getHotTagList();

}
