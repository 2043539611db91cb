/*
 * Renders a baby read-along feed item: the shared header (avatar, name, VIP icon, read-leader
 * badge and time) plus a work panel whose story is fetched asynchronously. bindData wraps the Feed
 * in MessageBabyReadEntity and fills the header at once. It then asks NetBabyReadHandler for the
 * story of the BabyRead id on an io thread and fills the panel on the main thread. mBoundFeed
 * records which Feed the holder currently shows, so a late reply for an earlier Feed is dropped.
 * Clicks are throttled RxView streams that open the story detail, recording and listening screens.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageBabyReadEntity;
import midavel.android.amstory.net.babyRead.NetBabyReadHandler;
import midavel.android.amstory.net.babyRead.bean.BabyRead;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.BabyListenActivity;
import midavel.android.amstory.ui.activity.BabyReadActivity;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 宝宝跟读
 */
public class MessageBabyReadHolder extends MessageBaseHolder {

    public static final String TAG = "MessageBabyReadHolder";
    @BindView(R.id.background)
    ImageView mBackground;
    @BindView(R.id.work_name)
    TextView mWorkName;
    @BindView(R.id.work_duration)
    TextView mWorkDuration;
    @BindView(R.id.work_read_count)
    TextView mWorkReadCount;
    @BindView(R.id.func_listen)
    TextView mFuncListen;
    @BindView(R.id.func_record)
    TextView mFuncRecord;

    /**
     * Holds the Feed most recently passed to bindData. The async callback compares it by reference
     * to tell whether this holder has since been rebound to another item.
     */
    private Feed mBoundFeed;


    public MessageBabyReadHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed entity, MessageAdapter adapter, List<Object> payloads) {
        MessageBabyReadEntity feed = new MessageBabyReadEntity(entity);
        // Set before the request starts, so the callback of any earlier request sees a different
        // Feed and returns.
        mBoundFeed = entity;

        FeedContent<BabyRead> content = feed.getContentData();
        PictureLoadKit.loadImage(itemView.getContext(), content.getHeadImgUrl(), R.drawable.stub_avatar, R.drawable.stub_avatar, mUserAvatar);
        // Tapping your own avatar shows a toast; any other user id opens OthersActivity with that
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
        // Passing 0 as the end drawable clears it, so a recycled holder that last showed a VIP
        // user loses the icon for a non-VIP one.
        mUserName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, content.isVip() ? R.drawable.stub_vip : 0, 0);

        // 是否是领读者
        if (content.isReadLeader()) {
            mUserReadLeaderMark.setVisibility(View.VISIBLE);
            String sex = content.getReadLeaderSex();
            // Calling equals on the literal keeps a null sex safe; null and any value other than
            // "男" get the girl badge.
            if ("男".equals(sex)) {
                mUserReadLeaderMark.setImageResource(R.drawable.bg_avatar_read_leader_boy);
            } else {
                mUserReadLeaderMark.setImageResource(R.drawable.bg_avatar_read_leader_girl);
            }
        } else {
            mUserReadLeaderMark.setVisibility(View.GONE);
        }


        BabyRead data = content.getData();
        Log.i(TAG, "bindData: " + data);
        // Without BabyRead data, no request is made and no panel click streams are set up.
        if (data != null) {
            NetBabyReadHandler.getInstance().getStoryByBabyReadId(data.getId())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(story -> {
                        // Reference check: if the holder was rebound while the request ran, this
                        // result belongs to another row and must not overwrite it.
                        if (mBoundFeed != entity) {
                            return;
                        }
                        // A null story only shows a toast and leaves the panel as it is.
                        if (story == null) {
                            ToastUtils.showToast("没有找到宝宝读对应的故事");
                            return;
                        }
                        PictureLoadKit.loadImage(itemView.getContext(), story.getPreCoverUrl(), mBackground);
                        mWorkName.setText(story.getTitle());
                        mWorkDuration.setText(story.getDuration());
                        mWorkReadCount.setText("0");
                        // throttleFirst passes the first click and drops the rest for 600 ms.
                        // Clicks at 0, 300 and 700 ms therefore open the detail screen twice, at 0
                        // and at 700.
                        RxView.clicks(itemView).throttleFirst(600, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object -> Router.newIntent(((Activity) mFuncListen.getContext())).to(StoryDetailActivity.class).putSerializable(Story.TAG, story).launch());
                        // Recording is wired only after the story loads; it opens BabyReadActivity
                        // with data's babyreadinfoid, and errors are printed.
                        RxView.clicks(mFuncRecord).throttleFirst(600, TimeUnit.MILLISECONDS)
                                .observeOn(Schedulers.io())
                                .subscribe(o -> Router.newIntent(((Activity) mFuncRecord.getContext())).to(BabyReadActivity.class).putSerializable("id", data.getBabyreadinfoid()).launch(), Throwable::printStackTrace);

                    }, e -> e.printStackTrace());

            // Registered straight away rather than in the callback, so the listen button works
            // even when the story request fails or returns null.
            RxView.clicks(mFuncListen).throttleFirst(600, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> Router.newIntent(((Activity) mFuncRecord.getContext())).to(BabyListenActivity.class).putSerializable(BabyRead.TAG, data).launch());

        }
    }

}
