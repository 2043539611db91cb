/*
 * Listen-story review message: it is built from a Feed, and getContentData decodes the inherited
 * content JSON into a FeedContent of MainStoryReview.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.review.bean.MainStoryReview;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description  :听故事评论</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageReadingNoteEntity extends Feed {

    public MessageReadingNoteEntity(Feed feed) {
        super(feed);
    }

    /**
     * The anonymous TypeToken keeps MainStoryReview as the runtime type argument, so the nested
     * payload is built as review objects and not as untyped maps.
     */
    public FeedContent<MainStoryReview> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<MainStoryReview>>() {
        }.getType());
    }
}
