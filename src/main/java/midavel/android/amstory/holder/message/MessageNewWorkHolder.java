/*
 * Renders a message-feed entry that shows another user's new work: a header with avatar, name, VIP
 * icon and read-leader badge, then a work card with cover, duration, like and comment counts, tags
 * and the latest review. bindData wraps the Feed in a MessageNewWorksEntity and fills the header.
 * It then stores the work in the data field and hands it to loadOtherWork, which fills the card
 * and wires click streams that are throttled. clickLike reads and updates that same data field, so
 * a bind must come before any like tap. Taps open the player, the review list, a tag page, the
 * poster's profile, a share sheet or an unfollow request.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.message.MessageNewWorksEntity;
import midavel.android.amstory.kit.ViewExtendsKt;
import midavel.android.amstory.net.bean.LastReview;
import midavel.android.amstory.net.bean.WorkInFeedWithComment;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.workTag.bean.WorkTag;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.ui.activity.TagActivityV4;
import midavel.android.amstory.ui.activity.review.WorkReviewActivity;
import midavel.android.amstory.ui.fragment.MainFragmentV4;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.ShareBottomView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

/**
 * The view fields below are filled by MessageNewWorkHolder_ViewBinding from the item layout; the
 * header views and context used in bindData come from MessageBaseHolder.
 */
public class MessageNewWorkHolder extends MessageBaseHolder {
    @BindView(R.id.funcMore)
    ImageView funcMore;
    @BindView(R.id.workCover)
    ImageView workCover;
    @BindView(R.id.workCoverContainer)
    CardView workCoverContainer;
    @BindView(R.id.workDurationBg)
    View workDurationBg;
    @BindView(R.id.workDuration)
    TextView workDuration;
    @BindView(R.id.funcPlayStatus)
    ImageView funcPlayStatus;
    @BindView(R.id.funcAgree)
    ImageView funcAgree;
    @BindView(R.id.workAgreeCount)
    TextView workAgreeCount;
    @BindView(R.id.funcComment)
    ImageView funcComment;
    @BindView(R.id.workTags)
    FlexboxLayout workTags;
    @BindView(R.id.firstCommentUserName)
    TextView firstCommentUserName;
    @BindView(R.id.funcExpand)
    TextView funcExpand;
    @BindView(R.id.firstCommentContent)
    TextView firstCommentContent;
    @BindView(R.id.workCommentCount)
    TextView workCommentCount;
    /**
     * Holds the work of the most recent bind; clickLike reads its like flag and writes the new
     * flag and count back here, so the card and this object stay in step until the next bind
     * replaces it.
     */
    private WorkInFeedWithComment data;

    public MessageNewWorkHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed feed, MessageAdapter adapter, List<Object> payloads) {
        MessageNewWorksEntity entity = new MessageNewWorksEntity(feed);
        FeedContent<WorkInFeedWithComment> contentData = entity.getContentData();
        //--------- 头像
        PictureLoadKit.loadImage(itemView.getContext(), contentData.getHeadImgUrl(),
                R.drawable.stub_avatar, R.drawable.stub_avatar, mUserAvatar);
        mUserAvatar.setOnClickListener(v -> {
            int fid = entity.getFid();
            // Tapping one's own avatar only shows a toast: if the entity's fid equals the stored
            // user id (for example both 42), the method returns before any profile page is opened.
            if (fid == SpUtils.getInstance().getUserId()) {
                ToastUtils.showToast("这是你自己哦～");
                return;
            }
            // The avatar's context is cast to Activity, so the row must be inflated with an
            // Activity context for the router to launch OthersActivity with the poster's id as
            // otherId.
            Router.newIntent((Activity) mUserAvatar.getContext())
                    .putInt("otherId", fid)
                    .to(OthersActivity.class)
                    .launch();
        });
        //--------- 名字
        mUserName.setText(contentData.getUserName());
        //--------- 名字前小图标
        if (contentData.isVip()) {
            // The VIP icon is set as the relative end drawable, after the name; the else branch
            // clears all four drawables so a reused row does not keep the icon.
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
        //-------- 作品
        data = contentData.getData();
        // With no work in the content, the card views and the row click listener are not touched
        // by this bind.
        if (data != null) {
            loadOtherWork(data);
            // 跳转详情页
            itemView.setOnClickListener(v -> Router.newIntent(((Activity) context))
                    .to(MPlayerActivity.class)
                    .putSerializable(Works.TAG, data)
                    .launch());
        }
    }

    @SuppressLint("CheckResult")
    private void loadOtherWork(WorkInFeedWithComment workInFeedWithComment) {
        PictureLoadKit.loadImage(itemView.getContext(), workInFeedWithComment.getCoverUrl(), workCover);
        workDuration.setText(workInFeedWithComment.getDuration());
        workAgreeCount.setText(String.valueOf(workInFeedWithComment.getLikeCount()));
        // The %d format needs an integer review count; for example 3 gives 共3条评论.
        workCommentCount.setText(String.format("共%d条评论", workInFeedWithComment.getReviewNum()));
        // The like icon starts from the server's flag, while the play icon always starts in the
        // play state here.
        changeAgree(workInFeedWithComment.getLike());
        changePlayStatus(false);
        // A non-null latest review is shown collapsed to one line, which is the state the expand
        // toggle reads as collapsed.
        changeWorkView(workInFeedWithComment.getLastReview());
        addTag(workInFeedWithComment.getWorkTagList());
        // 播放
        RxView.clicks(funcPlayStatus)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> Router.newIntent(((Activity) context))
                        .to(MPlayerActivity.class)
                        .putSerializable(Works.TAG, workInFeedWithComment)
                        .launch());
        // 评论
        RxView.clicks(funcComment)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> Router.newIntent(((Activity) context))
                        .to(WorkReviewActivity.class)
                        .putInt("work_id", workInFeedWithComment.getId())
                        .launch(), throwable -> {
                    // Errors from the review-list click stream are only printed; the row stays as
                    // it is.
                    throwable.printStackTrace();
                });
        // 展开
        RxView.clicks(funcExpand)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Each click stream keeps the first tap and drops further taps for 600 ms, so
                    // taps at 0, 300 and 700 ms pass through twice. Here a max of 1 line means
                    // collapsed, so the first passing tap allows up to 99 lines and sets the label
                    // to 收起.
                    if (firstCommentContent.getMaxLines() == 1) {
                        firstCommentContent.setMaxLines(99);
                        funcExpand.setText("收起");
                    } else {
                        // Any max-lines value other than 1 counts as expanded and goes back to a
                        // single line with the label 展开.
                        firstCommentContent.setMaxLines(1);
                        funcExpand.setText("展开");
                    }
                });
        // 点赞
        RxView.clicks(funcAgree)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // The throttle means two taps within 600 ms send at most one like or unlike
                    // request; clickLike works on the data field, not on the parameter bound in
                    // this method.
                    clickLike();
                }, throwable -> {
                    throwable.printStackTrace();
                });
        // 更多
        RxView.clicks(funcMore)
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> showMoreDropDown(funcMore, workInFeedWithComment, workInFeedWithComment.getUserId() != SpUtils.getInstance().getUserId().intValue()), Throwable::printStackTrace);

    }

    // 播放状态监听
    private void initObserver(int workId) {
        // Observes the player's playing status with the activity as lifecycle owner, so context
        // must be a BaseActivity and updates stop when that activity is destroyed.
        MyMediaPlayerUtil.getInstance().getPlayingStatus().observe(((BaseActivity) context), playing -> {
            if (playing == null) {
                return;
            }
            // Only a true status changes the icon; false leaves it as it is. With no current works
            // the compared id is 0, so a work id of 17 shows the play icon.
            if (playing) { // 正在播放
                Works worksValue = MyMediaPlayerUtil.getInstance().getCurrentPlayingWorks().getValue();
                // 是否该作品正在播放
                changePlayStatus(Objects.equals(worksValue != null ? worksValue.getId() : 0, workId));
            }
        });
    }

    /**
     * 装载 tag
     *
     * @param workTags tag 集合
     */
    private void addTag(List<WorkTag> workTags) {
        // A null or empty list returns after clearing, leaving the tag layout empty.
        this.workTags.removeAllViews();
        if (workTags == null || workTags.size() == 0) {
            return;
        }
        // Adds one TextView per tag in list order, each shown as # plus its content plus two
        // spaces; for example content story gives "#story  ", and the trailing spaces separate the
        // tags in the flex layout.
        for (WorkTag w : workTags) {
            final TextView tag = new TextView(context);
            tag.setText(String.format("#%s  ", w.getContent()));
            // TextView.setTextSize(float) reads the value as scaled pixels, so this is 14sp.
            tag.setTextSize(14);
            tag.setTextColor(ContextCompat.getColor(context, R.color.color_primary_v4));
            // Each listener captures its own tag, so a tap opens TagActivityV4 with that tag's id
            // under TagActivityV4.STATIC_TAG.
            tag.setOnClickListener(v -> {
                Router.newIntent(((Activity) context))
                        .to(TagActivityV4.class)
                        .putInt(TagActivityV4.STATIC_TAG, w.getId())
                        .launch();
            });
            this.workTags.addView(tag);
        }
    }

    /**
     * Shows the reviewer's name, the review text and the expand button together, or hides all
     * three when there is no latest review.
     */
    private void changeWorkView(LastReview lastReview) {
        if (lastReview == null) {
            firstCommentUserName.setVisibility(View.GONE);
            firstCommentContent.setVisibility(View.GONE);
            funcExpand.setVisibility(View.GONE);
        } else {
            firstCommentUserName.setVisibility(View.VISIBLE);
            firstCommentContent.setVisibility(View.VISIBLE);
            firstCommentUserName.setText(lastReview.getNickname());
            firstCommentContent.setText(lastReview.getContent());
            // Collapsing to one line on every bind matches the rule the expand toggle uses, where
            // a max of 1 line means collapsed.
            firstCommentContent.setMaxLines(1);
            funcExpand.setVisibility(View.VISIBLE);
        }
    }

    private void changeAgree(boolean isAgree) {
        if (isAgree) {
            funcAgree.setImageResource(R.drawable.ic_func_agree_check);
        } else {
            funcAgree.setImageResource(R.drawable.ic_func_agree_normal);
        }
    }

    private void changePlayStatus(boolean isPlaying) {
        if (isPlaying) {
            funcPlayStatus.setImageResource(R.drawable.ic_feed_work_pause_v4);
        } else {
            funcPlayStatus.setImageResource(R.drawable.ic_feed_work_play_v4);
        }
    }

    // 点赞/取消点赞逻辑(这里的是作品赞)
    private void clickLike() {
        // Picks unlike or like from the locally held flag. The flag and count change only after a
        // response that NetResponseKit accepts, so an invalid reply or an error leaves the icon
        // and the count as they were. For example, liked with a count of 5 becomes unliked with 4
        // after a valid unlike.
        if (data.getLike()) {
            //如果此时是点赞状态则调用取消点赞 API
            NetWorkHandler.getInstance().unlikeWorks(data.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // The request runs on the RxJava 1 io scheduler imported at the top, and
                        // results arrive on the RxJava 1 main-thread scheduler, so the views below
                        // are updated on the main thread.
                        if (NetResponseKit.checkResultValid(bean)) {
                            data.setLike(false);
                            data.setLikeCount(data.getLikeCount() - 1);
                            // The icon is redrawn from the updated flag, and the count text from
                            // the new count.
                            changeAgree(data.getLike());
                            workAgreeCount.setText(String.valueOf(data.getLikeCount()));
                        } else {
                            ToastUtils.showToast("取消喜欢作品失败");
                        }
                    }, e -> {
                        // A failed request prints the stack trace and shows an error toast; the
                        // like state is not changed.
                        e.printStackTrace();
                        ToastUtils.showToast("取消喜欢作品异常");
                    });
        } else {
            //否则为没有点赞则调用点赞api
            NetWorkHandler.getInstance().likeWorks(data.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // Mirrors the unlike branch: not liked with a count of 5 becomes liked
                        // with 6.
                        if (NetResponseKit.checkResultValid(bean)) {
                            data.setLike(true);
                            data.setLikeCount(data.getLikeCount() + 1);
                            changeAgree(data.getLike());
                            workAgreeCount.setText(String.valueOf(data.getLikeCount()));
                        } else {
                            ToastUtils.showToast("喜欢作品失败");
                        }
                    }, e -> {
                        e.printStackTrace();
                        ToastUtils.showToast("喜欢作品异常");
                    });
        }
    }

    // 分享
    private void shareWork(Works worksValue) {
        // Creates a new bottom sheet on every call. The chosen type is passed to the matching
        // share call, where the flag is true for TYPE_WECHAT and false for TYPE_MOMENT.
        ShareBottomView bottomView = new ShareBottomView(context);
        bottomView.setTypeChooseCallback(type -> {
            switch (type) {
                case TYPE_WECHAT:
                    ShareUtil.shareWorkWechat(context, worksValue, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.shareWorkWechat(context, worksValue, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.shareWorkWeibo(context, worksValue);
                    break;
                default:
                    break;
            }
            // The analytics event is sent for every chosen type, the default case included, under
            // MainFragmentV4.STATIC_TAG plus _shareWork, with the enum name as shareType.
            Map<String, String> param = new HashMap<>();
            param.put("shareType", type.name());
            MobclickAgent.onEvent(context, MainFragmentV4.STATIC_TAG + "_shareWork", param);
        });
        bottomView.show();
    }

    // 显示更多
    @SuppressLint("CheckResult")
    private void showMoreDropDown(View anchor, Works work, Boolean canUnfollow) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_main_item_work, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // Unfollow sends the work owner's id as a string and uses RxJava 2 schedulers;
                // only a response that NetResponseKit accepts gives the success toast.
                case R.id.funcUnFollow:
                    NetFollowHandler.getInstance().unfollowFlowable(work.getUserId() + "")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(basicResponseInfoHttpBean -> {
                                if (NetResponseKit.checkResultValid(basicResponseInfoHttpBean)) {
                                    ViewExtendsKt.customToast("取消关注成功");
                                } else {
                                    ToastUtils.showToast("取消关注失败");
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                                ViewExtendsKt.customToast("取消关注异常");
                            });
                    break;
                case R.id.funcShare:
                    shareWork(work);
                    break;
                default:
                    break;
            }
            // Returning true marks every menu item click as handled, including ids with no case.
            return true;
        });
        // The unfollow item is hidden for one's own work; loadOtherWork passes true only when the
        // owner's id differs from the current user's id.
        popupMenu.getMenu().findItem(R.id.funcUnFollow).setVisible(canUnfollow);
        popupMenu.show();
    }
}
