/*
 * Original story message that wraps a Feed and exposes its content JSON as a FeedContent of
 * OriginalStory through Gson. The Lombok equality delegates to Feed as well, since this class adds
 * no fields.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description  :原创故事</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageOriginalStoryEntity extends Feed {
    public MessageOriginalStoryEntity(Feed feed) {
        super(feed);
    }

    /**
     * Each call parses content again and returns a new object; malformed JSON surfaces as a Gson
     * exception here.
     */
    public FeedContent<OriginalStory> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<OriginalStory>>() {
        }.getType());
    }
}
