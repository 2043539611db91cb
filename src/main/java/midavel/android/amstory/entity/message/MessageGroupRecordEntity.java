/*
 * Multi-person recording invitation message: it takes an existing Feed and decodes its content
 * JSON into a FeedContent of InviteRecordFeed through Gson.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.group.bean.InviteRecordFeed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * <p>Description: 多人录制邀请</p>
 */
public class MessageGroupRecordEntity extends Feed {
    public MessageGroupRecordEntity(Feed feed) {
        super(feed);
    }

    /**
     * The TypeToken carries the generic argument so the nested payload becomes InviteRecordFeed;
     * JSON that doesn't fit that shape makes Gson throw.
     */
    public FeedContent<InviteRecordFeed> getContentData() {
        return new Gson().fromJson(this.content, new TypeToken<FeedContent<InviteRecordFeed>>() {
        }.getType());
    }
}
