package midavel.android.amstory.net.feed.bean;

import midavel.android.amstory.entity.message.MessageBaseEntity;
import midavel.android.amstory.enums.MessageType;
import midavel.android.amstory.utils.DateKit;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 动态. content is JSON of a FeedContent whose data depends on type; the entity/message
 * subclasses parse it.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Feed implements Serializable, MessageBaseEntity {

    protected int id;
    protected int mid;
    protected int fid;
    protected int tid;
    protected String content;
    protected MessageType type;
    protected int weight;
    protected String createTime;

    public Feed(Feed feed) {
        this(feed.id, feed.mid, feed.fid, feed.tid, feed.content, feed.type, feed.weight, feed.createTime);
    }

    /**
     * The view type is the ordinal of type, -1 without one.
     */
    @Override
    public int getItemType() {
        return type != null ? type.ordinal() : -1;
    }

    public String getTime() {
        return DateKit.getTime(createTime);
    }
}
