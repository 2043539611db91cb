/*
 * Message for a new work: it reuses a Feed and turns its content JSON into a FeedContent of
 * WorkInFeedWithComment. Lombok adds equals and hashCode that also call Feed's versions, plus
 * toString.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.bean.WorkInFeedWithComment;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description  :我的作品有新作品</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageNewWorksEntity extends Feed {

    public MessageNewWorksEntity(Feed feed) {
        super(feed);
    }

    /**
     * Without the TypeToken subclass the generic argument would be erased and the payload would
     * come back as maps, not WorkInFeedWithComment objects.
     */
    public FeedContent<WorkInFeedWithComment> getContentData() {
        return new Gson().fromJson(this.content,
                new TypeToken<FeedContent<WorkInFeedWithComment>>() {
                }.getType());
    }

}
