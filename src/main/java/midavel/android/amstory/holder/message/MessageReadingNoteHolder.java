/*
 * Binds a message card for a like on a reading note. It wraps the feed in an entity and fills the
 * shared header views (avatar, time, name, VIP and reading-leader marks) from the entity's
 * content, then renders the liked review into mContent. Tapping the avatar opens the poster's
 * profile unless the poster is the signed-in user. Tapping the content opens the review screen at
 * that review.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageReadingNoteEntity;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.review.bean.MainStoryReview;
import midavel.android.amstory.net.review.bean.StoryReview;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.review.StoryReviewActivity;
import midavel.android.amstory.ui.helper.StoryReviewLoadHelper;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import java.util.List;

/**
 * 阅读笔记，点赞消息卡片
 */
public class MessageReadingNoteHolder extends MessageBaseHolder {
    @BindView(R.id.content)
    View mContent;

    public MessageReadingNoteHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        // A fresh entity and content object are built on each bind, so the click lambdas below
        // capture this feed's data and not that of an earlier bind.
        MessageReadingNoteEntity messageReadingNoteEntity = new MessageReadingNoteEntity(feed);
        FeedContent<MainStoryReview> content = messageReadingNoteEntity.getContentData();
        PictureLoadKit.loadImage(itemView.getContext(), content.getHeadImgUrl(),
                midavel.android.amstory.R.drawable.stub_avatar, midavel.android.amstory.R.drawable.stub_avatar, mUserAvatar);
        mUserAvatar.setOnClickListener(v -> {
            int userId = messageReadingNoteEntity.getFid();
            // Comparing with the stored user id stops users from opening their own profile; they
            // get a toast instead.
            if (userId == SpUtils.getInstance().getUserId()) {
                ToastUtils.showToast("这是你自己哦～");
            } else {
                Router.newIntent((Activity) mUserAvatar.getContext())
                        .putInt("otherId", userId)
                        .to(OthersActivity.class)
                        .launch();
            }
        });
        mTime.setText(messageReadingNoteEntity.getTime());
        mUserName.setText(content.getUserName());
        // Both branches set the end drawable because holders are reused; without the clearing
        // branch, a recycled row would keep a VIP icon from an earlier feed.
        if (content.isVip()) {
            mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, midavel.android.amstory.R.drawable.stub_vip, 0);
        } else {
            mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        // 阅读先锋标识
        if (content.isReadLeader()){
            mUserReadLeaderMark.setVisibility(View.VISIBLE);
            // Only the exact string 男 picks the boy badge; any other value, including null, gets
            // the girl badge.
            if ("男".equals(content.getReadLeaderSex())) {
                mUserReadLeaderMark.setImageResource(midavel.android.amstory.R.drawable.bg_avatar_read_leader_boy);
            }
            else {
                mUserReadLeaderMark.setImageResource(midavel.android.amstory.R.drawable.bg_avatar_read_leader_girl);
            }
        }
        else {
            // GONE also removes a mark left by a reused row from the layout, not just from view.
            mUserReadLeaderMark.setVisibility(View.GONE);
        }
        // 跳转到点赞的那一条精选评论
        mContent.setOnClickListener(v -> {
            StoryReview currentReview = content.getData().getStoryReview();
            // Content without a review does nothing on click, so no screen is launched without
            // ids.
            if (currentReview == null) {
                return;
            }
            Router.newIntent((Activity) this.context)
                    .putInt("story_id", currentReview.getStoryId())
                    .putInt("current_review_id", currentReview.getId())
                    .to(StoryReviewActivity.class)
                    .launch();
        });
        StoryReviewLoadHelper.Companion.loadInFeed(context, content.getData(), mContent);
    }


}
