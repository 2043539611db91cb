/*
 * Feed wrapper whose getContentData parses the inherited content JSON into a FeedContent of Daily,
 * producing a fresh result on every call.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MessageDailyEntity extends Feed {
    public MessageDailyEntity(Feed feed) {
        super(feed);
    }

    /**
     * A new Gson and a new parse run each time, so changes to the returned object never reach
     * content.
     */
    public FeedContent<Daily> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<Daily>>() {
        }.getType());
    }
}
