/*
 * Shows a user's message list with a different holder class per message kind. getItemViewType
 * returns each message's item type, and onCreateViewHolder turns that int back into a
 * UserMessageType to choose the holder and layout. Binding is passed to the holder's bindData, so
 * each holder subclass fills its own layout.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.adapter.RecyclerAdapter;
import midavel.android.amstory.holder.push.BaseUserMessageHolder;
import midavel.android.amstory.holder.push.UserMessageConsumeHolder;
import midavel.android.amstory.holder.push.UserMessageEmptyHolder;
import midavel.android.amstory.holder.push.UserMessageLikeHolder;
import midavel.android.amstory.holder.push.UserMessageNewFollowHolder;
import midavel.android.amstory.holder.push.UserMessagePushHolder;
import midavel.android.amstory.holder.push.UserMessageStoryHolder;
import midavel.android.amstory.holder.push.UserMessageWorkHolder;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class UserMessageListAdapter extends RecyclerAdapter<UserMessage, BaseUserMessageHolder> {

    public UserMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public BaseUserMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UserMessageType type;
        try {
            // valueOf turns the view type back into a UserMessageType. A value it rejects with
            // IndexOutOfBoundsException gets an empty holder whose type is null.
            type = UserMessageType.valueOf(viewType);
        } catch (IndexOutOfBoundsException e) {
            return new UserMessageEmptyHolder(parent, R.layout.item_user_message_like, null);
        }
        // Several kinds share a layout but use different holder classes. For example,
        // item_user_message_like serves like, push and empty holders, and item_user_message_review
        // serves both work and story comments.
        switch (type) {
            case NEW_WORK_AGREE:
            case NEW_COLLECTION:
            case NEW_STORY_COMMENT_AGREE:
            case NEW_WORK_COMMENT_AGREE:
                // 点赞，收藏类
                return new UserMessageLikeHolder(parent, R.layout.item_user_message_like, type);
            case NEW_WORK_COMMENT:
            case NEW_WORK_COMMENT_REPLY:
                // 作品评论类
                return new UserMessageWorkHolder(parent, R.layout.item_user_message_review, type);
            case NEW_STORY_COMMENT_REPLY:
                // 故事评论类
                return new UserMessageStoryHolder(parent, R.layout.item_user_message_review, type);
            case NEW_FOLLOWER:
                // 关注类
                return new UserMessageNewFollowHolder(parent, R.layout.item_user_message_new_follow, type);
            case NEW_MESSAGE_PUSH:
                // 推送类
                return new UserMessagePushHolder(parent, R.layout.item_user_message_like, type);
            case NEW_CONSUME_INFO:
                // 消费类
                return new UserMessageConsumeHolder(parent, R.layout.item_user_message_consume, type);
            default:
                // 未知类，直接空布局
                return new UserMessageEmptyHolder(parent, R.layout.item_user_message_like, type);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseUserMessageHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the message, so onCreateViewHolder depends on each
        // message's item type mapping to a UserMessageType.
        return data.get(position).getItemType();
    }
}
