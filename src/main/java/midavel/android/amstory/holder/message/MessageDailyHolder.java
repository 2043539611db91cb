/*
 * Renders a daily-reading feed item: the same header as the other message holders plus the
 * reading's title, text and read count. bindData wraps the Feed in MessageDailyEntity and fills
 * the avatar, time, name, VIP icon and read-leader badge. When the Daily payload exists, it sets
 * the payload's texts and makes the whole item open DailyActivity with that Daily as a Parcelable
 * extra. All of this runs on the calling thread.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageDailyEntity;
import midavel.android.amstory.net.daily.bean.Daily;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.ui.activity.DailyActivity;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import java.util.List;

/**
 * @Description: 日读
 */
public class MessageDailyHolder extends MessageBaseHolder {

    @BindView(midavel.android.amstory.R.id.name)
    TextView mName;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(midavel.android.amstory.R.id.read_count)
    TextView mReadCount;

    public MessageDailyHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed entity, MessageAdapter adapter, List<Object> payloads) {
        MessageDailyEntity feed = new MessageDailyEntity(entity);
        FeedContent<Daily> content = feed.getContentData();
        PictureLoadKit.loadImage(itemView.getContext(), content.getHeadImgUrl(), midavel.android.amstory.R.drawable.stub_avatar, midavel.android.amstory.R.drawable.stub_avatar, mUserAvatar);
        // Tapping your own avatar only shows a toast; any other fid opens OthersActivity with that
        // id under "otherId".
        mUserAvatar.setOnClickListener(view -> {
            int fid = feed.getFid();
            if (fid == SpUtils.getInstance().getUserId()) {
                ToastUtils.showToast("这是你自己哦～");
            } else {
                Router.newIntent(((Activity) mUserAvatar.getContext())).putInt("otherId", fid).to(OthersActivity.class).launch();
            }
        });

        mTime.setText(feed.getTime());
        mUserName.setText(content.getUserName());
        // A 0 end drawable removes the VIP icon, so a recycled row does not keep the icon from an
        // earlier VIP user.
        mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, content.isVip() ? midavel.android.amstory.R.drawable.stub_vip : 0, 0);

        // 是否是领读者
        if (content.isReadLeader()) {
            mUserReadLeaderMark.setVisibility(View.VISIBLE);
            String sex = content.getReadLeaderSex();
            // Calling equals on the literal handles a null sex; null and any value other than "男"
            // get the girl badge.
            if ("男".equals(sex)) {
                mUserReadLeaderMark.setImageResource(midavel.android.amstory.R.drawable.bg_avatar_read_leader_boy);
            } else {
                mUserReadLeaderMark.setImageResource(midavel.android.amstory.R.drawable.bg_avatar_read_leader_girl);
            }
        } else {
            mUserReadLeaderMark.setVisibility(View.GONE);
        }


        Daily data = content.getData();
        // With no Daily payload, only the header is set.
        if (data != null) {
            mName.setText(data.getTitle());
            mContent.setText(data.getContent());
            // Each bind sets a new listener that replaces the earlier one, so a click opens the
            // Daily of the current bind.
            itemView.setOnClickListener(view -> Router.newIntent(((Activity) itemView.getContext())).putParcelable(DailyActivity.TAG, data).to(DailyActivity.class).launch());
            // Appending "" makes the count a String, so setText shows it as text; a bare int would
            // select setText(int) and be looked up as a resource id.
            mReadCount.setText(data.getReadCount() + "");
        }
    }
}
