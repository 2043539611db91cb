/*
 * Binds a plain-text system message card: avatar, sender name, time and message text come from the
 * feed's content, and the edit button is always hidden. Tapping the avatar opens the system user
 * page. When the sender name equals the system account's name, each of its five characters is
 * drawn in its own color.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageSimpleTextEntity;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.ui.activity.SystemUserActivity;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;
import java.util.Objects;

/**
 * 纯文本 消息卡片
 */
public class MessageSimpleTextHolder extends MessageBaseHolder {

    @BindView(R.id.message_content)
    TextView mMessageContent;
    @BindView(R.id.func_edit)
    TextView mFuncEdit;

    public MessageSimpleTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        // The content's data is the message text itself, held as a String.
        MessageSimpleTextEntity messageReadingNoteEntity = new MessageSimpleTextEntity(feed);
        FeedContent<String> content = messageReadingNoteEntity.getContentData();
        PictureLoadKit.loadImage(itemView.getContext(), content.getHeadImgUrl(),
                R.drawable.stub_avatar, R.drawable.stub_avatar, mUserAvatar);
        // Every sender, not only the system account, leads to the system user page, and no user id
        // is passed.
        mUserAvatar.setOnClickListener(v -> {
            //跳转进入系统用户主页
            Router.newIntent((Activity) mUserAvatar.getContext())
                    .to(SystemUserActivity.class)
                    .launch();
        });
        //系统用户名“小P和小I”逐字着色
        if (Objects.equals(content.getUserName(), "小P和小I")) {
            // The spans cover indices 0-1, 1-2, 2-3, 3-4 and 4-5, one character each, matching the
            // five characters of the compared name. EXCLUSIVE_EXCLUSIVE keeps text inserted at a
            // span edge from taking that color.
            SpannableStringBuilder storyScriptName = new SpannableStringBuilder(content.getUserName());
            storyScriptName.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffa247")),
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storyScriptName.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ff7797")),
                    1,
                    2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storyScriptName.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffca3b")),
                    2,
                    3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storyScriptName.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ff5d5d")),
                    3,
                    4,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            storyScriptName.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#ffa85a")),
                    4,
                    5,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mUserName.setText(storyScriptName);
        } else {
            // A null name, which Objects.equals handles without throwing, or any other name is set
            // as plain text; this also replaces a colored name left by a reused holder.
            mUserName.setText(content.getUserName());
        }
        mTime.setText(messageReadingNoteEntity.getTime());
        mMessageContent.setText(content.getData());
        // Set to GONE on every bind, so a recycled view never shows the edit button on this card.
        mFuncEdit.setVisibility(View.GONE);
    }

}
