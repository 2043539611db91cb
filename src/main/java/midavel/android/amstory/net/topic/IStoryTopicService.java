/*
 * Retrofit declarations for story-topic endpoints; responses arrive wrapped in HttpBean, and
 * callers unwrap them.
 */
package midavel.android.amstory.net.topic;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.topic.bean.StoryTopic;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IStoryTopicService {
    /**
     * The topic id goes out under the query name id, the same name getStoryTopicById uses.
     */
    @GET("/user/getStorysByStoryTopic")
    Observable<HttpBean<List<Story>>> getStorysByStoryTopic(@Query("id") int topicId);

    @GET("/user/selectAllShowStoryTopic")
    Observable<HttpBean<List<StoryTopic>>> selectAllShowStoryTopic();

    @GET("/user/getStoryTopicById")
    Observable<HttpBean<StoryTopic>> getStoryTopicById(@Query("id") int id);
}
