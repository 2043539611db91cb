/*
 * Recommended-follow message that builds on a Feed and parses its content JSON into a FeedContent
 * whose generic part is a list of UserBaseFollowBabyVo.
 */
package midavel.android.amstory.entity.message;

import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>Description  :推荐关注</p>
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageRecommendUserEntity extends Feed {
    public MessageRecommendUserEntity(Feed feed) {
        super(feed);
    }

    /**
     * Because the FeedContent type argument is a List, Gson expects a JSON array at that position
     * and builds one UserBaseFollowBabyVo per element; a single object there makes it throw.
     */
    public FeedContent<List<UserBaseFollowBabyVo>> getContentData() {
        return new Gson()
                .fromJson(this.content, new TypeToken<FeedContent<List<UserBaseFollowBabyVo>>>() {
        }.getType());
    }

}
