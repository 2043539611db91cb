/*
 * Binds one upload-progress message in the message list: it fills in the sender's avatar, time,
 * name, VIP badge and reading-leader mark, then switches between an in-progress panel and a
 * finished panel based on the message's ProgressEvent. While uploading, the event's value drives
 * the progress bar and its progress code picks the status text through getTextWithStatus. Code 5
 * also reveals the feedback and retry buttons. Tapping the finished panel opens a share sheet via
 * shareWork once the event carries the uploaded Works.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageUploadWorksEntity;
import midavel.android.amstory.event.ProgressEvent;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.ui.activity.FeedBackActivity;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.ShareBottomView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

public class MessageUploadHolder extends MessageBaseHolder {

    @BindView(R.id.upload_finish)
    LinearLayout mUploadFinish;
    @BindView(R.id.uploading)
    LinearLayout mUploading;
    @BindView(R.id.status)
    TextView mStatus;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.background)
    ImageView mBackground;
    /**
     * Holds the two buttons shown only while the progress code is 5: func_left opens feedback and
     * func_right starts the compose service again.
     */
    @BindView(R.id.failFunctionContainer)
    LinearLayout mFunctionContainer;
    @BindView(R.id.func_left)
    TextView mFuncLeft;
    @BindView(R.id.func_right)
    TextView mFuncRight;


    public MessageUploadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed data, MessageAdapter adapter, List<Object> payloads) {
        // The adapter must route only MessageUploadWorksEntity feeds here, because any other Feed
        // type makes this cast throw ClassCastException.
        MessageUploadWorksEntity mData = (MessageUploadWorksEntity) data;
        final FeedContent<String> mContentData = mData.getContentData();

        //头像
        PictureLoadKit.loadImage(itemView.getContext(), mContentData.getHeadImgUrl(),
                R.drawable.stub_avatar, R.drawable.stub_avatar, mUserAvatar);
        mUserAvatar.setOnClickListener(v -> {
            final int uid = mData.getFid();
            // Compares the message's fid with the stored user id, so tapping your own avatar only
            // shows a toast instead of opening your profile as another user.
            if (uid == SpUtils.getInstance().getUserId().intValue()) {
                ToastUtils.showToast("这是你自己哦～");
                return;
            }
            Router.newIntent((Activity) mUserAvatar.getContext())
                    .putInt("otherId", uid)
                    .to(OthersActivity.class)
                    .launch();
        });

        //时间
        mTime.setText(mData.getTime());

        //姓名
        mUserName.setText(mContentData.getUserName());
        // Both branches set the end drawable, because a recycled holder could otherwise keep the
        // VIP badge from an earlier item.
        if (mContentData.isVip()) {
            mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.stub_vip, 0);
        } else {
            mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        //是否导读团队用户
        if (mContentData.isReadLeader()) {
            mUserReadLeaderMark.setVisibility(View.VISIBLE);
            // Any value other than the exact string for male, including null, falls back to the
            // girl mark.
            if ("男".equals(mContentData.getReadLeaderSex())) {
                mUserReadLeaderMark.setImageResource(R.drawable.bg_avatar_read_leader_boy);
            } else {
                mUserReadLeaderMark.setImageResource(R.drawable.bg_avatar_read_leader_girl);
            }
        } else {
            mUserReadLeaderMark.setVisibility(View.GONE);
        }


        ProgressEvent event = mData.getEvent();
        //上传中
        if (event.getValue() < 100) {
            mUploadFinish.setVisibility(View.INVISIBLE);
            mUploading.setVisibility(View.VISIBLE);
            mProgress.setProgress(event.getValue());
            mStatus.setText(getTextWithStatus(event.getProgress()));
            // Code 5 is the one getTextWithStatus labels as upload failed, so only then are the
            // feedback and retry buttons shown.
            if (event.getProgress() == 5) {
                mFunctionContainer.setVisibility(View.VISIBLE);
            } else {
                mFunctionContainer.setVisibility(View.GONE);
            }
        } else {
            mUploadFinish.setVisibility(View.VISIBLE);
            mUploading.setVisibility(View.INVISIBLE);
        }
        // The listener is attached in both states, and until the event holds a Works, a tap only
        // toasts that the upload is still running.
        mUploadFinish.setOnClickListener(v -> {
            Works works = event.getWorks();
            if (works == null) {
                ToastUtils.showToast("上传中");
                return;
            }
            shareWork(works);
        });
        mFuncLeft.setOnClickListener(v -> {
            Router.newIntent((Activity) v.getContext())
                    .to(FeedBackActivity.class)
                    .launch();
        });
        // Retry starts ComposeService with 1 under the ComposeService.TAG key and tells the user
        // the upload continues in the background.
        mFuncRight.setOnClickListener(v -> {
            Intent mIntent = new Intent(v.getContext(), ComposeService.class);
            Bundle bundle = new Bundle();
            bundle.putInt(ComposeService.TAG, 1);
            mIntent.putExtras(bundle);
            v.getContext().startService(mIntent);
            ToastUtils.showToast("正在后台上传～");
        });
        PictureLoadKit.loadImage(itemView.getContext(), event.getPreCoverUrl(),
                mBackground);
    }


    /**
     * A new bottom sheet is created on every tap. Its callback sends the works to the chosen share
     * target, with the boolean flag separating a chat share from a moments share, and it ignores
     * any other type.
     */
    private void shareWork(Works works) {
        final ShareBottomView shareBottomView = new ShareBottomView(mUploadFinish.getContext());
        shareBottomView.setTypeChooseCallback(type -> {
            switch (type) {
                case TYPE_WEIBO:
                    ShareUtil.shareWorkWeibo(mUploadFinish.getContext(), works);
                    break;
                case TYPE_WECHAT:
                    ShareUtil.shareWorkWechat(mUploadFinish.getContext(), works, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.shareWorkWechat(mUploadFinish.getContext(), works, false);
                    break;
            }
        });
        shareBottomView.show();
    }

    /**
     * Maps the event's progress code to a status label for codes 0 to 6, and any other code, such
     * as 7 or -1, gets the question-mark fallback.
     */
    private String getTextWithStatus(int status) {


        switch (status) {
            case 0:
                return "正在处理句子...";
            case 1:
                return "正在连接文件...";
            case 2:
                return "正在合成背景音乐...";
            case 3:
                return "正在编码...";
            case 4:
                return "完成！";
            case 5:
                return "上传失败...";
            case 6:
                return "正在上传...";
        }

        return "？？？";
    }
}
