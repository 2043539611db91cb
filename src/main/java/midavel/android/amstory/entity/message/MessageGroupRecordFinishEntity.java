/*
 * Multi-person recording finished message: it builds on a Feed and reads its content JSON as a
 * FeedContent of RoleChooseList each time getContentData is called.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.group.bean.RoleChooseList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * <p>Description: 多人录制完成</p>
 */

public class MessageGroupRecordFinishEntity extends Feed {

    public MessageGroupRecordFinishEntity(Feed feed) {
        super(feed);
    }

    /**
     * Parsing is repeated on every call with no caching, so callers that need the result several
     * times should keep one copy.
     */
    public FeedContent<RoleChooseList> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<RoleChooseList>>() {
        }.getType());
    }
}
