/*
 * Shows a consume push message as a bill line. The avatar is hidden, the description goes in the
 * name line, and the price goes in the title with a minus sign when it is not income. The time
 * view is colored for income or outgoing.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.R;
import midavel.android.amstory.entity.push.ConsumeInfo;
import midavel.android.amstory.entity.push.UserMessageConsumeEntity;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.RouterHelper;
import midavel.android.amstory.utils.ViewUtil;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserMessageConsumeHolder extends BaseUserMessageHolder {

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

    public UserMessageConsumeHolder(ViewGroup parent, @LayoutRes int layoutId, UserMessageType type) {
        super(parent, layoutId, type);
    }

    @Override
    public void bindData(UserMessage data) {
        // Wraps the raw UserMessage so its content can be read as FeedContent holding a
        // ConsumeInfo.
        UserMessageConsumeEntity message = new UserMessageConsumeEntity(data);
        FeedContent<ConsumeInfo> info = message.getContentData();

        //头像
        ViewUtil.gone(mMessageUserAvatar);

        ConsumeInfo consumeInfo = info.getData();
        mMessageUserNameMix.setText(consumeInfo.getDescription());
        // Income prices are shown as given, while outgoing ones get a leading minus, so a price of
        // "12.00" becomes "-12.00". The income or outgoing color is applied to the time text, not
        // the price.
        if (consumeInfo.isInCome()) {
            mMessageTitle.setText(consumeInfo.getPrice());
            mMessageTime.setTextColor(ContextCompat.getColor(getContext(), R.color.bill_income_color));
        } else {
            mMessageTitle.setText("-" + consumeInfo.getPrice());
            mMessageTime.setTextColor(ContextCompat.getColor(getContext(), R.color.bill_outgoing_color));
        }
        mMessageTime.setText(DateKit.getTime(message.getUpdateTime()));

        // Tapping the avatar routes to the sender's home page using the content's user id.
        mMessageUserAvatar.setOnClickListener(v -> RouterHelper.routeToOthersHomePage((Activity) getContext(),info.getUserId()));
    }

}
