/*
 * Shows a like or collection push message. It loads the sender's avatar and builds one styled line
 * of the sender's name plus an action phrase chosen by the holder's message type. It then fills
 * the title with the content's string data and the time via DateKit. Tapping the avatar opens the
 * sender's home page.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.R;
import midavel.android.amstory.entity.push.UserMessageLikeEntity;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RouterHelper;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMessageLikeHolder extends BaseUserMessageHolder {

    @BindView(R.id.messageUserAvatar)
    CircleImageView mMessageUserAvatar;
    @BindView(R.id.messageUserSex)
    ImageView mMessageUserSex;
    @BindView(R.id.messageUserNameMix)
    TextView mMessageUserNameMix;
    @BindView(R.id.messageTitle)
    TextView mMessageTitle;
    @BindView(R.id.messageTime)
    TextView mMessageTime;

    public UserMessageLikeHolder(ViewGroup parent, @LayoutRes int layoutId, UserMessageType type) {
        super(parent, layoutId, type);
    }

    @Override
    public void bindData(UserMessage data) {
        UserMessageLikeEntity message = new UserMessageLikeEntity(data);
        FeedContent<String> info = message.getContentData();

        //头像
        PictureLoadKit.loadImage(getContext(), info.getHeadImgUrl(), mMessageUserAvatar);

        //昵称
        String toType = "赞了你的作品";
        // Starts from the liked-your-work phrase. The two comment-agree types switch to
        // liked-your-comment and NEW_COLLECTION switches to collected-your-work, while every other
        // type keeps the default.
        switch (type) {
            case NEW_STORY_COMMENT_AGREE:
            case NEW_WORK_COMMENT_AGREE:
                toType = "赞了你的评论";
                break;
            case NEW_COLLECTION:
                toType = "收藏了你的作品";
                break;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(info.getUserName());
        builder.append(" ");
        // pos marks where the action phrase starts, so the spans style only that phrase. For a
        // name "Ann", "Ann " is 4 chars and the spans cover index 4 to the end.
        int pos = builder.length();
        builder.append(toType);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.normal_text_less_dark)), pos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true flag makes 14 a size in density-independent pixels rather than raw pixels.
        builder.setSpan(new AbsoluteSizeSpan(14, true), pos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMessageUserNameMix.setText(builder);


        mMessageTitle.setText(info.getData());
        mMessageTime.setText(DateKit.getTime(message.getUpdateTime()));

        mMessageUserAvatar.setOnClickListener(v -> RouterHelper.routeToOthersHomePage((Activity) getContext(),info.getUserId()));
    }
}
