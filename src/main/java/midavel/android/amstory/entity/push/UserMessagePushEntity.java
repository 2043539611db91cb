/*
 * Push-kind notification built from a UserMessage, whose content JSON decodes into a FeedContent
 * carrying a MessageWithDestination.
 */
package midavel.android.amstory.entity.push;

import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 消息通知中使用的“推送”类型
 */

@EqualsAndHashCode(callSuper = true)
@ToString
public class UserMessagePushEntity extends UserMessage {

    public UserMessagePushEntity(UserMessage userMessage) {
        super(userMessage);
    }

    /**
     * Each call builds a fresh Gson and reparses content into a new object, so changes to that
     * object never flow back into content.
     */
    public FeedContent<MessageWithDestination> getContentData() {
        return new Gson().fromJson(content,
                new TypeToken<FeedContent<MessageWithDestination>>(){}.getType());
    }

}
