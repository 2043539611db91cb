/*
 * List row holder for record-request messages. bindData wraps the Feed in
 * MessageRecordRequestEntity and parses its content once, then fills the avatar, user name and
 * time and wires the two action buttons. The view fields are set by the matching _ViewBinding
 * class before bindData runs.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.entity.message.MessageRecordRequestEntity;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessageRecordRequestHolder extends MessageBaseHolder {

    @BindView(R.id.user_avatar)
    CircleImageView mUserAvatar;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.request_work_name)
    TextView mRequestWorkName;
    @BindView(R.id.request_work_duration)
    TextView mRequestWorkDuration;
    @BindView(R.id.request_work_read_count)
    TextView mRequestWorkReadCount;
    @BindView(R.id.func_listen)
    TextView mFuncListen;
    @BindView(R.id.func_join)
    TextView mFuncJoin;

    public MessageRecordRequestHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        // The content JSON is decoded again each time the adapter binds this row, including when a
        // recycled row is reused.
        MessageRecordRequestEntity textEntity = new MessageRecordRequestEntity(feed);
        FeedContent<Works> feedContent = textEntity.getContentData();

        PictureLoadKit.loadImage(itemView.getContext(), feedContent.getHeadImgUrl(), mUserAvatar);
        mUserName.setText(feedContent.getUserName());
        mTime.setText(textEntity.getTime());

        // Both buttons only show a toast with their own current label. The listeners are set on
        // every bind, replacing the earlier ones, so a recycled row keeps no stale handler.
        mFuncListen.setOnClickListener(v -> ToastUtils.showToast(mFuncListen.getText().toString()));
        mFuncJoin.setOnClickListener(v -> ToastUtils.showToast(mFuncJoin.getText().toString()));
    }

}
