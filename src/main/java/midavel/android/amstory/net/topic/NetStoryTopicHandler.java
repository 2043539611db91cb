/*
 * Eagerly created singleton that wraps the topic service built on the authenticated Retrofit
 * client. Two of its calls chain the pre-check filter and then NetFilter, which turns each
 * HttpBean into its payload. The third passes the raw HttpBean through.
 */
package midavel.android.amstory.net.topic;

import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.RetrofitFactory;
import midavel.android.amstory.net.filter.NetFilter;
import midavel.android.amstory.net.filter.NetPreCheckFilter;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.topic.bean.StoryTopic;

import java.util.List;

import rx.Observable;

public class NetStoryTopicHandler {
    private static final NetStoryTopicHandler ourInstance = new NetStoryTopicHandler();
    /**
     * Built once, when the singleton is created, so every call shares one service proxy.
     */
    IStoryTopicService storyTopicService = RetrofitFactory.createAuthedRetrofit().create(IStoryTopicService.class);

    private NetStoryTopicHandler() {
    }

    public static NetStoryTopicHandler getInstance() {
        return ourInstance;
    }

    /**
     * The types show NetPreCheckFilter keeps the HttpBean and NetFilter extracts the list; the
     * pre-check must run first because it consumes the envelope.
     */
    public Observable<List<Story>> getStorysByStoryTopic(int topicId){
        return storyTopicService.getStorysByStoryTopic(topicId)
                .map(new NetPreCheckFilter<List<Story>>(false))
                .map(new NetFilter<List<Story>>());
    }

    public Observable<List<StoryTopic>> selectAllShowStoryTopic(){
        return storyTopicService.selectAllShowStoryTopic()
                .map(new NetPreCheckFilter<List<StoryTopic>>(false))
                .map(new NetFilter<List<StoryTopic>>());
    }

    /**
     * No filters are applied here, so the caller gets the HttpBean envelope and must read its
     * status and payload itself.
     */
    public Observable<HttpBean<StoryTopic>> getStoryTopicById(int id){
        return storyTopicService.getStoryTopicById(id);
    }
}
