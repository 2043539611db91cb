/*
 * Wraps a generic UserMessage as the consume kind of notification and reads its JSON content on
 * demand into a FeedContent carrying ConsumeInfo.
 */
package midavel.android.amstory.entity.push;

import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 消息通知中使用的“消费”类型
 */

@EqualsAndHashCode(callSuper = true)
@ToString
public class UserMessageConsumeEntity extends UserMessage {

    public UserMessageConsumeEntity(UserMessage userMessage) {
        super(userMessage);
    }

    /**
     * Parses the inherited content string with a new Gson on every call, so nothing is cached; the
     * anonymous TypeToken keeps the ConsumeInfo type argument that erasure would drop.
     */
    public FeedContent<ConsumeInfo> getContentData() {
        return new Gson().fromJson(content,
                new TypeToken<FeedContent<ConsumeInfo>>(){}.getType());
    }
}
