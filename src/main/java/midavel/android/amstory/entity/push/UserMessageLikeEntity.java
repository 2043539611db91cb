/*
 * Like-kind notification built from a UserMessage; its content JSON is read as a FeedContent whose
 * payload is a plain string.
 */
package midavel.android.amstory.entity.push;

import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 消息通知中使用的“喜欢”类型
 */

@EqualsAndHashCode(callSuper = true)
@ToString
public class UserMessageLikeEntity extends UserMessage {

    public UserMessageLikeEntity(UserMessage userMessage) {
        super(userMessage);
    }

    /**
     * A null content yields null from Gson, while malformed JSON throws a JsonSyntaxException;
     * nothing is caught here.
     */
    public FeedContent<String> getContentData() {
        return new Gson().fromJson(content,
                new TypeToken<FeedContent<String>>(){}.getType());
    }
}
