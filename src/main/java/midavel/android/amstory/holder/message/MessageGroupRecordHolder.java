/*
 * Renders a group-recording invitation: a title that differs for the leader and for an invited
 * member, the assigned role's icon and name, and buttons to record or reject. bindData extracts an
 * InviteRecordFeed and hands it to prepareRouter. prepareRouter cancels any earlier group-info
 * request and clears both buttons. It then fetches the group's record info and arms the buttons
 * only when the response is valid. Recording first locks the role on the server, and only then
 * does routeToRecord build the recording JSON and navigate. Rejecting tells the server and removes
 * the message through the adapter.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.MessageAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.entity.message.MessageGroupRecordEntity;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.feed.bean.Feed;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.group.bean.InviteRecordFeed;
import midavel.android.amstory.net.group.bean.RoleChoose;
import midavel.android.amstory.utils.GroupRecordKit;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageGroupRecordHolder
        extends MessageBaseHolder {
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(R.id.roleCover)
    public ImageView mRoleCover;
    @BindView(R.id.roleName)
    public TextView mRoleName;
    @BindView(R.id.funcRecord)
    public TextView mFuncRecord;
    @BindView(R.id.funcReject)
    public TextView funcReject;

    /**
     * Holds the pending group-info request for the current bind, so that a rebind can cancel it
     * before it arms the buttons with stale data.
     */
    private Subscription mGroupInfoSubscription;

    public MessageGroupRecordHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Feed data, final MessageAdapter adapter, List<Object> payloads) {
        MessageGroupRecordEntity messageGroupRecordEntity = new MessageGroupRecordEntity(data);
        InviteRecordFeed feed = messageGroupRecordEntity.getContentData().getData();
        String titleValue;
        // Compares the leader id with the logged-in user's id from SpUtils using ==. A match means
        // this user started the invitation and gets the shorter prompt.
        if (feed.getLeaderId() == SpUtils.getInstance().getUserId()) {
            titleValue = "你已经发起了录制邀请，先去完成自己的部分吧~";
        } else {
            // Locale.CHINA fixes the formatting. The three %s placeholders take the leader name,
            // the story title and the role name, in that order.
            titleValue = String.format(Locale.CHINA, "“%s”邀请你合录故事《%s》你的角色是“%s”，快去完成录制吧~", feed.getLeaderName(), feed.getStoryTitle(), feed.getRoleName());
        }
        mTitle.setText(titleValue);
        PictureLoadKit.loadImage(mTitle.getContext(), feed.getRoleIcon(), mRoleCover);
        mRoleName.setText(String.format("“%s”", feed.getRoleName()));
        prepareRouter(feed, adapter);
    }

    private void prepareRouter(final InviteRecordFeed feed, final MessageAdapter adapter) {
        // Unsubscribing first means a slow reply for the feed this holder showed before is
        // discarded. Without it, that reply could attach listeners for the wrong group.
        if (mGroupInfoSubscription != null) {
            mGroupInfoSubscription.unsubscribe();
        }
        // Both buttons stay inert until the info request succeeds, so a tap before then does
        // nothing.
        mFuncRecord.setOnClickListener(null);
        funcReject.setOnClickListener(null);
        mGroupInfoSubscription = NetRecordGroupHandler.getInstance().getRecordGroupInfoByGroupId(feed.getGroupId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordGroupInfoBean -> {
                    if (NetResponseKit.checkResultValid(recordGroupInfoBean)) {
                        mFuncRecord.setOnClickListener(v -> {
                            // The role is locked on the server before navigating. Routing happens
                            // only if the lock reply is valid; otherwise the server's message, or
                            // the fallback text, is shown as a toast.
                            NetRecordGroupHandler.getInstance().lockingRecordGroup(feed.getGroupId(), feed.getRoleId())
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(httpBean -> {
                                        if (NetResponseKit.checkResultValid(httpBean)) {
                                            routeToRecord(feed, recordGroupInfoBean);
                                        } else {
                                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(httpBean, "锁定合录角色失败了"));
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        ToastUtils.showToast("锁定合录角色失败了");
                                    });
                        });
                        funcReject.setOnClickListener(v -> {
                            NetRecordGroupHandler.getInstance().refuseRecordGroup(feed.getGroupId(), feed.getRoleId()).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(httpBean -> {
                                        if (NetResponseKit.checkResultValid(httpBean)) {
                                            ToastUtils.showToast("拒绝成功");
                                            // The position is read when the reply arrives, not
                                            // when the button was tapped, so it reflects any list
                                            // shifts in between.
                                            int position = getAdapterPosition();
                                            adapter.funcDeleteSelf(position);
                                        } else {
                                            ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(httpBean, "拒绝失败"));
                                        }
                                    }, throwable -> {
                                        throwable.printStackTrace();
                                        ToastUtils.showToast("拒绝失败");
                                    });
                        });
                    }
                }, throwable -> {
                    // A failed info request is only logged, and both buttons stay without
                    // listeners.
                    throwable.printStackTrace();
                });

    }

    /**
     * Builds the recording JSON from the fetched role list plus this user's role id, then routes.
     * The button's context must be a BaseActivity for the cast to succeed.
     */
    private void routeToRecord(final InviteRecordFeed feed, HttpBean<List<RoleChoose>> recordGroupInfoBean) {
        JSONObject jsonObject = GroupRecordKit.getGenerateAlign(new ArrayList<>(), recordGroupInfoBean.getObj(), feed.getRoleId());
        GroupRecordKit.routeToRecord((BaseActivity) mFuncRecord.getContext(), jsonObject, feed.getStoryId(), feed.getGroupId());
    }
}
