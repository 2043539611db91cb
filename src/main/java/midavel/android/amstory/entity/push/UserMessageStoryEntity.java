/*
 * Story-kind notification built from a UserMessage; its content JSON decodes into a FeedContent
 * carrying a StoryComment, so story id, title and comment fields come back typed.
 */
package midavel.android.amstory.entity.push;

import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 消息通知中使用的“故事”类型
 */

@EqualsAndHashCode(callSuper = true)
@ToString
public class UserMessageStoryEntity extends UserMessage {

    public UserMessageStoryEntity(UserMessage userMessage) {
        super(userMessage);
    }

    /**
     * JSON keys must match the field names of StoryComment and its parent, such as storyId and
     * commentContent, because Gson maps by field name here.
     */
    public FeedContent<StoryComment> getContentData() {
        return new Gson().fromJson(content,
                new TypeToken<FeedContent<StoryComment>>(){}.getType());
    }
}
