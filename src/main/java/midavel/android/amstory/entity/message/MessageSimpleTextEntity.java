/*
 * Plain-text message: it wraps a Feed and reads its content JSON as a FeedContent whose generic
 * part is a String.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MessageSimpleTextEntity extends Feed {
    public MessageSimpleTextEntity(Feed feed) {
        super(feed);
    }

    /**
     * With String as the type argument, a JSON object or array at that position can't be read as
     * text and makes Gson throw.
     */
    public FeedContent<String> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<String>>() {
        }.getType());
    }
}
