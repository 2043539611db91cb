/*
 * Wraps a Feed and parses its JSON content into a FeedContent of Works.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.work.bean.Works;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MessageRecordRequestEntity extends Feed {

    public MessageRecordRequestEntity(Feed feed) {
        super(feed);
    }

    public FeedContent<Works> getContentData() {
        // The anonymous TypeToken keeps the Works type argument at runtime. Each call builds a new
        // Gson and parses the content again.
        return new Gson().fromJson(content, new TypeToken<FeedContent<Works>>() {
        }.getType());
    }

}
