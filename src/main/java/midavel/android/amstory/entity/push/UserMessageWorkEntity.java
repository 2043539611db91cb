/*
 * Work-kind notification built from a UserMessage; its content JSON decodes into a FeedContent
 * carrying a WorksComment with work id, title and comment fields.
 */
package midavel.android.amstory.entity.push;

import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 消息通知中使用的“作品”类型
 */

@EqualsAndHashCode(callSuper = true)
@ToString
public class UserMessageWorkEntity extends UserMessage {

    public UserMessageWorkEntity(UserMessage userMessage) {
        super(userMessage);
    }

    /**
     * Same parsing as the story variant but targeting WorksComment; keys missing from the JSON
     * leave ints at zero and strings null.
     */
    public FeedContent<WorksComment> getContentData() {
        return new Gson().fromJson(content,
                new TypeToken<FeedContent<WorksComment>>(){}.getType());
    }
}
