/*
 * Renders a message-feed entry for an original story: the same header as the other message rows,
 * then the story's cover, title, text, tell count and price. bindData wraps the Feed in a
 * MessageOriginalStoryEntity and fills the header. When a story is present, it wires a throttled
 * row tap to the story detail page and a throttled record button. The record button first opens a
 * GoldCheckDialog for the story, and only that dialog's success callback opens RecordActivity.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.entity.message.MessageOriginalStoryEntity;
import midavel.android.amstory.enums.GoldBillItemType;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.RecordActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageOriginalStoryHolder extends MessageBaseHolder {
    public static final String TAG = "MessageOriginalStoryHolder";
    @BindView(R.id.func_record)
    TextView mFuncRecord;
    @BindView(R.id.read_count)
    TextView mReadCount;
    @BindView(R.id.read_count_stub)
    ImageView mReadCountStub;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.type_count)
    TextView mTypeCount;
    @BindView(R.id.cover)
    ImageView mCover;

    public MessageOriginalStoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        MessageOriginalStoryEntity entity = new MessageOriginalStoryEntity(feed);
        FeedContent<OriginalStory> contentData = entity.getContentData();
        //--------- 头像
        PictureLoadKit.loadImage(itemView.getContext(), contentData.getHeadImgUrl(),
                R.drawable.stub_avatar, R.drawable.stub_avatar, mUserAvatar);
        // Tapping one's own avatar only shows a toast; any other poster's id is passed to
        // OthersActivity as otherId.
        mUserAvatar.setOnClickListener(v -> {
            int fid = entity.getFid();
            if (fid == SpUtils.getInstance().getUserId()) {
                ToastUtils.showToast("这是你自己哦～");
                return;
            }
            Router.newIntent((Activity) mUserAvatar.getContext())
                    .putInt("otherId", fid)
                    .to(OthersActivity.class)
                    .launch();
        });
        //--------- 时间
        mTime.setText(entity.getTime());
        //--------- 名字
        mUserName.setText(contentData.getUserName());
        //--------- 名字前小图标
        if (contentData.isVip()) {
            mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.stub_vip, 0);
        } else {
            mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        //--------- 读书君标识
        if (contentData.isReadLeader()) {
            mUserReadLeaderMark.setVisibility(View.VISIBLE);
            // Only the exact string 男 picks the boy badge; any other value, null included, gets
            // the girl badge.
            if ("男".equals(contentData.getReadLeaderSex())) {
                mUserReadLeaderMark.setImageResource(R.drawable.bg_avatar_read_leader_boy);
            } else {
                mUserReadLeaderMark.setImageResource(R.drawable.bg_avatar_read_leader_girl);
            }
        } else {
            mUserReadLeaderMark.setVisibility(View.GONE);
        }
        //-------- 原创故事
        OriginalStory data = contentData.getData();
        // Without a story, the card views and both click streams are left as they are.
        if (data != null) {
            PictureLoadKit.loadImage(itemView.getContext(), data.getCoverUrl(), mCover);
            mName.setText(data.getTitle());
            // Whitespace at both ends of the story text is removed before it is shown.
            mContent.setText(data.getText().trim());
            // The tell count becomes text by joining it to an empty string, so 12 shows 12; the
            // price uses String.valueOf for the same result.
            mReadCount.setText(data.getTellCount() + "");
            mTypeCount.setText(String.valueOf(data.getPrice()));
            // 跳转详情页
            RxView.clicks(itemView)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> Router.newIntent(((Activity) itemView.getContext()))
                            .to(StoryDetailActivity.class)
                            .putSerializable(Story.TAG, data)
                            .launch());
            // 用麦克风去读这个原创故事,点击事件
            RxView.clicks(mFuncRecord)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Throttled to the first tap in each 600 ms, so a double tap shows one
                        // dialog. The row's context must be a BaseActivity to supply the fragment
                        // manager. The dialog is set up with type COMMON_RECORD, this story's id,
                        // and its title and lease term as message arguments.
                        new GoldCheckDialog.Builder(((BaseActivity) itemView.getContext()).getSupportFragmentManager())
                                .setType(GoldBillItemType.COMMON_RECORD)
                                .setId(data.getId())
                                .setArgument(new GoldCheckDialog.GoldMessageArgs(data.getTitle(),data.getLeaseTerm()))
                                .setPayCallback(new GoldCheckDialog.PayCallback() {
                                    @Override
                                    public void paySuccess() {
                                        // The aligns extra is a JSON object whose key "0" holds
                                        // the current user id, so id 42 gives {"0":42}; it is sent
                                        // to RecordActivity together with the story.
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put(String.valueOf(0), SpUtils.getInstance().getUserId());
                                        Router.newIntent(((Activity) mFuncRecord.getContext()))
                                                .to(RecordActivity.class)
                                                .putSerializable("aligns", jsonObject.toString())
                                                .putSerializable(Story.TAG, data)
                                                .launch();
                                    }

                                    @Override
                                    public void payFail(int code, String msg) {
                                        // A failure only shows the dialog's message, and the
                                        // record screen is not opened.
                                        ToastUtils.showToast(msg);
                                    }
                                })
                                .show();
                    }, Throwable::printStackTrace);
        }
    }
}
