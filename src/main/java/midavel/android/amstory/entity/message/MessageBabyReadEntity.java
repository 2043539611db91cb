/*
 * Wraps a Feed and decodes its JSON content into a FeedContent of BabyRead when asked. The
 * constructor hands the feed to Feed's Feed-taking constructor, and getContentData parses
 * this.content with Gson on each call.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description  : 我爱阅读</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageBabyReadEntity extends Feed {
    public MessageBabyReadEntity(Feed feed) {
        super(feed);
    }

    /**
     * The anonymous TypeToken subclass keeps the BabyRead type argument at runtime, so Gson builds
     * BabyRead objects rather than generic maps.
     */
    public FeedContent<BabyRead> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<BabyRead>>() {
        }.getType());
    }
}
