/*
 * New-follow notification built from a UserMessage; getContentData decodes the content JSON into a
 * FeedContent carrying a UserBaseVo, so callers get typed data instead of the raw string.
 */
package midavel.android.amstory.entity.push;

import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.message.bean.UserMessage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 消息通知中使用的新增关注类型
 */

@EqualsAndHashCode(callSuper = true)
@ToString
public class UserMessageNewFollowEntity extends UserMessage {

    public UserMessageNewFollowEntity(UserMessage userMessage) {
        super(userMessage);
    }

    /**
     * The TypeToken subclass keeps the nested UserBaseVo type; a plain FeedContent class literal
     * would leave the payload as a Gson map.
     */
    public FeedContent<UserBaseVo> getContentData() {
        return new Gson().fromJson(content,
                new TypeToken<FeedContent<UserBaseVo>>(){}.getType());
    }
}
