/*
 * Message for publishing a work: it wraps a Feed, can also hold a ProgressEvent, and decodes the
 * feed's content JSON as a FeedContent of String.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.event.ProgressEvent;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description  :发布作品</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageUploadWorksEntity extends Feed {
    /**
     * Held beside the feed data rather than parsed from content, and included in the Lombok equals
     * and hashCode together with Feed's own fields.
     */
    private ProgressEvent event;

    /**
     * This constructor leaves event null, so getEvent returns null until setEvent is called.
     */
    public MessageUploadWorksEntity(Feed feed) {
        super(feed);
    }

    public MessageUploadWorksEntity(Feed feed, ProgressEvent event) {
        super(feed);
        this.event = event;
    }

    /**
     * The ProgressEvent plays no part here; only content is parsed, fresh on each call.
     */
    public FeedContent<String> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<String>>() {
        }.getType());
    }

}
