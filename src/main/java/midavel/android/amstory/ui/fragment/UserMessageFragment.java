/*
 * Lists four message kinds, each with an unread badge, plus a feedback entry. initData wires each
 * row to open the message list for its type and then draws the badges. Each badge shows the count
 * kept in SpUtils under that type's key and hides when the count is zero. Two EventBus events,
 * received on the main thread, redraw all four badges when the views are bound.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.UserMessageConfig;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.event.RedDotValueChangeEvent;
import midavel.android.amstory.event.RedDotValueUpdateEvent;
import midavel.android.amstory.ui.activity.FeedBackActivity;
import midavel.android.amstory.ui.activity.message.UserMessageListActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的消息：点赞、评论、新关注、推送四类消息（带未读数）及意见反馈
 */
public class UserMessageFragment extends BaseObstructionumFragment {

    /**
     * There are four badge and row pairs (like, comment, new follow, push) plus the feedback text.
     * ButterKnife binds them all from fragment_user_message.
     */
    @BindView(R.id.dotLike)
    TextView mDotLike;
    @BindView(R.id.funcLike)
    RelativeLayout mFuncLike;
    @BindView(R.id.dotComment)
    TextView mDotComment;
    @BindView(R.id.funcComment)
    RelativeLayout mFuncComment;
    @BindView(R.id.dotFollow)
    TextView mDotFollow;
    @BindView(R.id.funcNewFollow)
    RelativeLayout mFuncNewFollow;
    @BindView(R.id.dotPush)
    TextView mDotPush;
    @BindView(R.id.funcPush)
    RelativeLayout mFuncPush;
    @BindView(R.id.funcFeedback)
    TextView mFuncFeedback;

    @Override
    public String getTitle() {
        return "我的消息";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each row passes its own UserMessageConfig constant, which both opens the right list and
        // serves as that badge's storage key.
        mFuncLike.setOnClickListener(v -> routeToList(UserMessageConfig.USER_MSG_LIKE));
        mFuncComment.setOnClickListener(v -> routeToList(UserMessageConfig.USER_MSG_COMMENT));
        mFuncNewFollow.setOnClickListener(v -> routeToList(UserMessageConfig.USER_MSG_NEW_FOLLOW));
        mFuncPush.setOnClickListener(v -> routeToList(UserMessageConfig.USER_MSG_PUSH));
        mFuncFeedback.setOnClickListener(v -> Router.newIntent(getActivity()).to(FeedBackActivity.class).launch());
        // The badges are drawn once here, and after that only when one of the two events below
        // arrives.
        updateDots();
    }

    private void routeToList(String type) {
        // The type goes to the list screen as a string extra under UserMessageListActivity.TYPE.
        Router.newIntent(getActivity())
                .to(UserMessageListActivity.class)
                .putString(UserMessageListActivity.TYPE, type)
                .launch();
    }

    /**
     * 未读数来自推送时保存的计数，为 0 时隐藏红点
     */
    private void updateDots() {
        showDot(mDotLike, UserMessageConfig.USER_MSG_LIKE);
        showDot(mDotComment, UserMessageConfig.USER_MSG_COMMENT);
        showDot(mDotFollow, UserMessageConfig.USER_MSG_NEW_FOLLOW);
        showDot(mDotPush, UserMessageConfig.USER_MSG_PUSH);
    }

    private void showDot(TextView dot, String type) {
        // An absent key reads as 0. A count of 3, for example, shows "3", while 0 sets the badge
        // to GONE.
        int count = SpUtils.getInstance().getInt(type, 0);
        dot.setText(String.valueOf(count));
        dot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotValueChangeEvent(RedDotValueChangeEvent event) {
        // mDotLike is null when the views are not bound. The four badges are bound together, so
        // checking one of them guards the redraw.
        if (mDotLike != null) {
            updateDots();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotValueUpdateEvent(RedDotValueUpdateEvent event) {
        // Handles the other red-dot event in the same way, because both events lead to the same
        // full redraw.
        if (mDotLike != null) {
            updateDots();
        }
    }
}
