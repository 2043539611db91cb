/*
 * Shows a new-follower push message with a follow button that mirrors the relationship status in
 * the content's UserBaseVo. bindData fills the avatar, the styled name-plus-followed-you line and
 * the time, remembers the bound vo in mBoundVo, and lets setInfoWithState style the button.
 * Tapping the button calls follow or unFollow, which run the request on the IO scheduler and
 * handle the result on the main thread. They shift the vo's status by one and restyle the button
 * only if the holder still shows that same vo.
 */
package midavel.android.amstory.holder.push;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.entity.push.UserMessageNewFollowEntity;
import midavel.android.amstory.net.feed.bean.FeedContent;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.net.message.bean.UserMessage;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.ui.activity.OthersActivity;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.RouterHelper;
import midavel.android.amstory.utils.ToastUtils;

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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserMessageNewFollowHolder extends BaseUserMessageHolder {
    @BindView(R.id.messageUserAvatar)
    CircleImageView mMessageUserAvatar;
    @BindView(R.id.messageUserSex)
    ImageView mMessageUserSex;
    @BindView(R.id.messageUserNameMix)
    TextView mMessageUserNameMix;
    @BindView(R.id.messageTime)
    TextView mMessageTime;
    @BindView(R.id.messageFuncFollow)
    TextView mMessageFuncFollow;

    /**
     * The vo currently bound. Follow and unfollow results compare against it by reference, so a
     * recycled holder now showing another user is not restyled.
     */
    private UserBaseVo mBoundVo;

    public UserMessageNewFollowHolder(ViewGroup parent, @LayoutRes int layoutId, UserMessageType type) {
        super(parent, layoutId, type);
    }


    @Override
    public void bindData(UserMessage data) {
        UserMessageNewFollowEntity message = new UserMessageNewFollowEntity(data);
        FeedContent<UserBaseVo> info = message.getContentData();

        //头像
        PictureLoadKit.loadImage(getContext(), info.getHeadImgUrl(), mMessageUserAvatar);

        //昵称
        SpannableStringBuilder builder = new SpannableStringBuilder(info.getUserName());
        builder.append(" ");
        // The spans start after the name and the space, so only the followed-you phrase gets the
        // lighter color and the 14 dip size.
        int pos = builder.length();
        builder.append("关注了你");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.normal_text_less_dark)), pos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), pos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMessageUserNameMix.setText(builder);

        mMessageTime.setText(DateKit.getTime(message.getUpdateTime()));

        mMessageUserAvatar.setOnClickListener(v -> Router.newIntent((Activity) getContext())
                .to(OthersActivity.class)
                .putInt("otherId", info.getUserId())
                .launch());

        // Must be set before setInfoWithState, since the button's callbacks check this field when
        // a request finishes.
        mBoundVo = info.getData();
        setInfoWithState(info.getData(), mMessageFuncFollow);

        mMessageUserAvatar.setOnClickListener(v -> RouterHelper.routeToOthersHomePage((Activity) getContext(),info.getUserId()));
    }

    private void setInfoWithState(UserBaseVo vo, TextView view) {
        // Statuses 0 and 2 show the follow button, and 1 and 3 show the followed button. Follow
        // adds one and unFollow subtracts one, so 0 pairs with 1 and 2 pairs with 3. Any other
        // status leaves the button's text, style and listener as they were from the previous bind.
        switch (vo.getStatus()) {
            case 0:
            case 2:
                view.setText("关注");
                view.setTextColor(getContext().getResources().getColor(R.color.app_normal_v3));
                view.setBackgroundResource(R.drawable.button_bg_with_stroke);
                view.setOnClickListener(v -> follow(vo, view));
                break;
            case 1:
            case 3:
                view.setText("已关注");
                view.setTextColor(getContext().getResources().getColor(R.color.normal_text_secondary));
                view.setBackgroundResource(R.drawable.bg_stroke);
                view.setOnClickListener(v -> unFollow(vo, view));
                break;
        }
    }

    private void follow(UserBaseVo vo, TextView view) {
        NetFollowHandler.getInstance()
                .follow("" + vo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // On a valid result the status moves up one, for example from 2 to 3, which
                    // setInfoWithState renders as followed. An invalid result shows the server's
                    // message or the default follow-failed text and leaves the status unchanged.
                    if (NetResponseKit.checkResultValid(result)) {
                        vo.setStatus(vo.getStatus() + 1);
                        if (mBoundVo == vo) {
                            setInfoWithState(vo, view);
                        }
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(result, "关注失败"));
                    }
                }, throwable -> {
                    // Network or other errors leave the status unchanged and only log and toast
                    // the failure.
                    throwable.printStackTrace();
                    ToastUtils.showToast("关注失败");
                });
    }

    private void unFollow(UserBaseVo vo, TextView view) {
        NetFollowHandler.getInstance()
                .unfollow("" + vo.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (NetResponseKit.checkResultValid(result)) {
                        // Unfollowing moves the status down one, for example from 1 to 0, which
                        // turns the button back into follow. The vo is changed even if the holder
                        // has since been rebound to another message.
                        vo.setStatus(vo.getStatus() - 1);
                        if (mBoundVo == vo) {
                            setInfoWithState(vo, view);
                        }
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(result, "取消关注失败"));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast("取消关注失败");
                });
    }
}
