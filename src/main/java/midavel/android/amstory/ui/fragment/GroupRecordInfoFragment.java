/*
 * Shows the roles of one group recording in a two-column grid, with a footer hint that leads the
 * current user to the next step. initData reads the group id, story id and title from the
 * arguments and sets up the grid. Each onResume reloads the roles by group id, stores them in
 * roleChooses, works out whether the current user is the leader and rebuilds the hint. The leader
 * can tap a role to pick another person in a popup; the choice is sent to the server and then
 * shown in the grid. The hint's button opens the finished work, the after-effect step or
 * recording, depending on the combined status of all roles.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.GroupRecordAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.GroupRecord;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.group.bean.RoleChoose;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.GroupRecordKit;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.PaymentDialogHelper;
import midavel.android.amstory.utils.RouterDelegate;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.wxapi.WxUtil;

import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupRecordInfoFragment extends BaseObstructionumFragment {
    public static final String GROUP_ID = "group_id";
    @BindView(R.id.container)
    XRecyclerView mContainer;
    @BindView(R.id.hintText)
    TextView mHintText;
    @BindView(R.id.hintFunction)
    TextView mHintFunction;
    @BindView(R.id.hintContainer)
    RelativeLayout mHintContainer;
    @BindView(R.id.func_next)
    TextView mFuncNext;
    private GroupRecordAdapter adapter;
    private String groupId;
    private int storyId;
    private String storyTitle;
    private RoleChoosePopup roleChoosePopup;
    /**
     * Set by getLeaderId after each load and checked first in the item click handler.
     */
    private boolean currentUserIsLeader = false;
    /**
     * Roles from the last load; resetHint, routerToRecord and both JSON builders read it, so they
     * need a completed load first.
     */
    private List<RoleChoose> roleChooses;
    /**
     * The hint text's own colors, restored at the start of each resetHint after a branch greys the
     * text.
     */
    private ColorStateList hintTextColors;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing group id falls back to "0" and a missing story id to 0; the arguments bundle
        // itself must be present.
        groupId = getArguments().getString(GROUP_ID, "0");
        storyId = getArguments().getInt("story_id", 0);
        storyTitle = getArguments().getString(Story.TAG, "");
        initClick();
        hintTextColors = mHintText.getTextColors();
        // The hint and the next button stay hidden until the first load; resetHint shows the hint
        // container again.
        ViewUtil.gone(mHintContainer, mFuncNext);

        adapter = new GroupRecordAdapter(getContext(), 2);
        adapter.setRecItemClick(new RecyclerItemCallback<RoleChoose, GroupRecordAdapter.StoryRoleHolder>() {
            @Override
            public void onItemClick(int position, RoleChoose model, int tag, GroupRecordAdapter.StoryRoleHolder holder) {
                // The checks run in order: only the leader may change roles, a locked role cannot
                // be changed, and the leader's own role cannot be reassigned.
                if (!currentUserIsLeader) {
                    ToastUtils.showToast("您不是发起者，所以没有办法修改角色哦~");
                    return;
                }

                if (TextUtils.equals(model.roleLockStatus, "LOCK_RECORD_GROUP")) {
                    ToastUtils.showToast("当前角色已经被锁定了哦~");
                    return;
                }

                if (model.isLeader == 1) {
                    ToastUtils.showToast("当前角色是必须要您亲自来读的哦~");
                    return;
                }

                showRoleChoosePopup(position, model);
            }
        });


        mContainer.gridLayoutManager(getContext(), 2);
        mContainer.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // Reloading on every resume shows changes made while the user was on another screen; a
        // failed request only prints its stack trace and keeps the old data.
        NetRecordGroupHandler.getInstance()
                .getRecordGroupInfoByGroupId(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        adapter.setData(bean.getObj());
                        roleChooses = bean.getObj();
                        getLeaderId(bean.getObj());
                        resetHint();
                    }
                }, Throwable::printStackTrace);
    }

    private void getLeaderId(List<RoleChoose> data) {
        // Stops at the first role that is marked as leader and belongs to the signed-in user.
        for (RoleChoose roleChoose : data) {
            if (roleChoose.isLeader == 1 && roleChoose.getUserId() == SpUtils.getInstance().getUserId().intValue()) { //说明当前用户是队长
                currentUserIsLeader = true;
                break;
            }
        }
    }

    private void showRoleChoosePopup(int index, RoleChoose roleChoose) {
        // One popup instance is reused; each call replaces its role name and callback, so the most
        // recently tapped role and index are used.
        if (roleChoosePopup == null) {
            roleChoosePopup = new RoleChoosePopup();
        }

        roleChoosePopup.setRoleName(roleChoose.roleName);
        roleChoosePopup.setCallback(defaultFamilyMember -> {
            // A null choice changes nothing; otherwise the model is updated in place before the
            // server call, and on success the grid item is refreshed from it.
            if (defaultFamilyMember == null) return;
            roleChoose.set(defaultFamilyMember);
            changeCurrentRole(index, roleChoose);
        });

        if (!roleChoosePopup.isAdded())   //防止重复添加
            roleChoosePopup.show(getChildFragmentManager(), TAG);
    }

    private void changeCurrentRole(int index, RoleChoose roleChoose) {
        // Only a valid response updates the grid item at index; an invalid one shows the server's
        // message or the fallback text.
        NetRecordGroupHandler.getInstance().updateRecordUser(groupId, roleChoose.roleId, roleChoose.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(boolBean -> {
                    if (NetResponseKit.checkResultValid(boolBean)) {
                        ToastUtils.showToast("更换合录人成功");
                        adapter.updateElement(roleChoose, index);
                        if (roleChoose.getUserId() == 1) { //如果是微信好友，那么就应该触发邀请微信好友事件
                            inviteWeChatUser();
                        }
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(boolBean, "更换合录人失败"));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast("更换合录人失败");
                });
    }

    private void inviteWeChatUser() {
        // The share runs on an io-scheduler worker, so decoding the bitmap resource does not block
        // the main thread.
        Schedulers.io().createWorker()
                .schedule(() -> {
                    WxUtil.getInstance().shareWeb(GroupRecord.INSTANCE.getInviteWeChatUrl(groupId, SpUtils.getInstance().getUserId().intValue()),
                            "让我们一起为宝贝讲个故事！", BitmapFactory.decodeResource(getContext().getResources(), R.drawable.pic_share_group_record),
                            "让宝贝听听ta最思念的声音～", true);
                });
    }

    private void resetHint() {
        // Requires at least one role, as get(0) throws on an empty list. OR-ing every status gives
        // a combined value: statuses 2, 0, 2 give 2; statuses 1 and 2 give 3; statuses 1 and 0
        // give 1, which falls to the final else branch; all zeros give 0.
        int userStatus = roleChooses.get(0).getUserStatus();
        boolean mainUserFinish = true;
        boolean alreadyFinish = false;
        for (RoleChoose roleChoose : roleChooses) {
            userStatus |= roleChoose.getUserStatus();
            if (roleChoose.getUserId() == SpUtils.getInstance().getUserId().intValue()) {
                // mainUserFinish stays true only if every role of the current user has status 2,
                // and also stays true when the user holds no role; alreadyFinish becomes true when
                // the user holds the leader role.
                mainUserFinish &= roleChoose.getUserStatus() == 2;
                alreadyFinish |= (roleChoose.getIsLeader() == 1 && SpUtils.getInstance().getUserId().intValue() == roleChoose.getUserId());
            }
        }
        // Undoes whatever an earlier pass changed: visibility, text color and centering (addRule
        // with 0 turns the rule off).
        ViewUtil.visible(mHintContainer);
        ViewUtil.visible(mHintFunction);
        mHintText.setTextColor(hintTextColors);
        RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams) mHintText.getLayoutParams();
        hintParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        mHintText.setLayoutParams(hintParams);
        if (userStatus == 0) { //都录完了
            mHintFunction.setText("去听听");
            mHintText.setText("已经完成了~");
            mHintFunction.setOnClickListener(v -> {
                routerToWork();
            });
        } else if (userStatus == 2) {
            // With combined status 2, the leader can go on to the after-effect step, while anyone
            // else sees a centered grey waiting text and no button.
            if (alreadyFinish) {
                mHintFunction.setText("去美化");
                mHintText.setText("你的好友已经全部录制完成了~");
                mHintFunction.setOnClickListener(v -> {
                    routerToAfterEffect();
                });
            } else {
                mHintText.setText("等待美化中");
                mHintText.setTextColor(getResources().getColor(R.color.normal_text_secondary));
                // The layout params are changed and set again so the new rule takes effect.
                // resetHint() clears the centering rule at the start of each pass.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHintText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHintText.setLayoutParams(layoutParams);
                ViewUtil.gone(mHintFunction);
            }
        } else if (userStatus == 3) {
            // With combined status 3, a user whose roles are all at status 2 waits, and otherwise
            // is sent to record.
            if (mainUserFinish) {
                mHintText.setText("等待录制中");
                mHintText.setTextColor(getResources().getColor(R.color.normal_text_secondary));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHintText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mHintText.setLayoutParams(layoutParams);
                ViewUtil.gone(mHintFunction);
            } else {
                mHintText.setText("快去录制你的角色吧~");
                mHintFunction.setText("去录制");
                mHintFunction.setOnClickListener(v -> {
                    routerToRecord();
                });
            }
        } else {
            mHintText.setText("快去录制你的角色吧~");
            mHintFunction.setText("去录制");
            mHintFunction.setOnClickListener(v -> {
                routerToRecord();
            });
        }
    }

    private void routerToWork() {
        // Fetches the work id for this group; a valid id opens a check dialog, and only its
        // confirm callback loads the work, opens the player and closes this activity. An invalid
        // response does nothing.
        NetRecordGroupHandler.getInstance()
                .getWorkIdByGroupId(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (NetResponseKit.checkResultValid(bean)) {
                        PaymentDialogHelper.showWorkCheckDialog(getChildFragmentManager(), bean.getObj().intValue(), storyTitle, () -> {
                            Router router = Router.newIntent(getActivity()).to(MPlayerActivity.class);
                            RouterDelegate.get(NetWorkHandler.getInstance().getWorksById(bean.getObj().intValue()))
                                    .route((BaseActivity) getActivity(), router, Works.TAG);
                            getActivity().finish();
                        });
                    }
                }, throwable -> {
                    ToastUtils.showToast("获取作品id失败");
                    throwable.printStackTrace();
                });
    }

    private JSONObject generateJSONObject() {
        // Both builders start from a new empty list and read roleChooses, so they reflect the last
        // load.
        return GroupRecordKit.getGenerateAlign(new ArrayList<>(), roleChooses, 0);
    }

    private JSONObject generateJSONObjectFinish() {
        return GroupRecordKit.getGenerateAlignFinish(new ArrayList<>(), roleChooses);
    }

    private void routerToAfterEffect() {
        JSONObject jsonObject = generateJSONObjectFinish();
        GroupRecordKit.routeToAfterEffect((BaseActivity) getActivity(), jsonObject, storyId, groupId);
        // The host activity closes right after the after-effect route is started.
        getActivity().finish();
    }

    private void routerToRecord() {
        int roleId = 0;
        // Scans from the last role backward, so when the user holds several roles at status 1 the
        // last one is locked; if none matches, roleId stays 0 and is still sent.
        for (int i = roleChooses.size() - 1; i >= 0; i--) {
            RoleChoose roleChoose = roleChooses.get(i);
            if (roleChoose.getUserId() == SpUtils.getInstance().getUserId().intValue() && roleChoose.getUserStatus() == 1) {
                roleId = roleChoose.roleId;
                break;
            }
        }

        NetRecordGroupHandler.getInstance()
                .lockingRecordGroup(groupId, roleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The record screen opens and this activity closes only after the lock
                    // succeeds.
                    if (NetResponseKit.checkResultValid(bean)) {
                        JSONObject jsonObject = generateJSONObject();
                        GroupRecordKit.routeToRecord((BaseActivity) getActivity(), jsonObject, storyId, groupId);
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(bean, "锁定合录角色失败了"));
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    ToastUtils.showToast("锁定合录角色失败了");
                });
    }

    @Override
    public String getTitle() {
        return "合录状态";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_record;
    }

    /**
     * Sets placeholder texts only; the click listeners are attached later in resetHint.
     */
    private void initClick() {
        mHintText.setText("去看看故事");
        mHintFunction.setText("去看看");
    }
}
