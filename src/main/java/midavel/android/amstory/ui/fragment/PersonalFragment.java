/*
 * Shows the signed-in user's profile page. On every resume it reads the stored token, fetches the
 * user, then the selected baby, badges and playlists, plus the streak and listen counts, and binds
 * each result into the bound views on the main thread. Click handlers and lazily built dialogs and
 * popups open other screens or call the playlist endpoints, then reload the playlist view. mUser
 * and mBaby are shared state: network callbacks and the logout handler write them, and the click
 * handlers read them, so most navigation is ignored until the first user load succeeds. EventBus
 * handlers react to logout, avatar upload, payment and message-count changes.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.adapter.PersonalMedalAdapter;
import midavel.android.amstory.adapter.PlayListRecAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.InputTextDialog;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.event.PaySuccessEvent;
import midavel.android.amstory.event.RedDotValueChangeEvent;
import midavel.android.amstory.event.UploadHeadImageEvent;
import midavel.android.amstory.holder.PersonalMedalHolder;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.baby.bean.BabyFactory;
import midavel.android.amstory.net.badge.NetBadgeHandler;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.message.bean.UserMessageType;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.net.user.bean.UserFactory;
import midavel.android.amstory.ui.activity.AddBabyActivity;
import midavel.android.amstory.ui.activity.BabyInfoActivity;
import midavel.android.amstory.ui.activity.BadgeActivity;
import midavel.android.amstory.ui.activity.InteractActivity;
import midavel.android.amstory.ui.activity.MyDraftActivity;
import midavel.android.amstory.ui.activity.MyOriginalStoryActivity;
import midavel.android.amstory.ui.activity.MyWorksActivity;
import midavel.android.amstory.ui.activity.PlayListActivity;
import midavel.android.amstory.ui.activity.StoryDetailActivity;
import midavel.android.amstory.ui.activity.UserInfoActivity;
import midavel.android.amstory.ui.activity.UserSettingActivity;
import midavel.android.amstory.ui.activity.VIPActivity;
import midavel.android.amstory.ui.activity.message.UserMessageActivity;
import midavel.android.amstory.ui.activity.review.MyStoryReviewActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.BadgePopupView;
import midavel.android.amstory.view.ExpandablePlaylist;
import midavel.android.amstory.view.PlayListPopupView;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.jakewharton.rxbinding2.view.RxView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalFragment extends BaseFragment {
    /**
     * Used as the fragment tag when the badge popup is shown through the child fragment manager.
     */
    private static final String TAG = "PersonalFragment";
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.user_head_img)
    CircleImageView mAvatar;
    @BindView(R.id.userSex)
    ImageView mSex;
    @BindView(R.id.signature)
    TextView mSignature;
    @BindView(R.id.contentVIP)
    TextView mContentVIP;
    @BindView(R.id.funcVIP)
    RelativeLayout mFuncVIP;
    @BindView(R.id.calendarCount)
    TextView mCalendarTv;
    @BindView(R.id.workCount)
    TextView mWorkCount;
    @BindView(R.id.listenCount)
    TextView mListenTv;
    @BindView(R.id.userFansCount)
    TextView mUserFansCount;
    @BindView(R.id.userFollowerCount)
    TextView mUserFollowerCount;
    @BindView(R.id.badge_count)
    TextView mBadgeCount;
    @BindView(R.id.user_babyName)
    TextView mUserBaByName;
    @BindView(R.id.user_babySex)
    ImageView mUserBaBySex;
    @BindView(R.id.user_babyBirthday)
    TextView mUserBaByBirthday;
    @BindView(R.id.emptyBadge)
    RelativeLayout mEmptyBadge;
    @BindView(R.id.person_func_edit)
    ImageView mPersonFuncEdit;
    @BindView(R.id.babyEmptyContainer)
    RelativeLayout mBabyEmptyContainer;
    @BindView(R.id.babyContainer)
    RelativeLayout mBabyContainer;
    @BindView(R.id.tv_del)
    TextView mTvDel;
    @BindView(R.id.funcAddBaby)
    ImageView mFuncAddBaby;
    @BindView(R.id.funcEditBaby)
    ImageView mFuncEditBaby;
    @BindView(R.id.personal_medal_content)
    XRecyclerView mPersonalMedalContent;
    @BindView(R.id.nestedScrollView)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.playlist)
    ExpandablePlaylist mPlaylist;
    /**
     * Toggled by initDot to mark unread messages; it is hidden with INVISIBLE rather than GONE.
     */
    @BindView(R.id.cl_user_message)
    View mUserMessageDot;
    /**
     * Created on the first call to getAdapter and shared by the recycler view, the badge loader
     * and the logout reset, so all three act on one list.
     */
    private PersonalMedalAdapter adapter;
    List<Story> mData;
    /**
     * Null means no baby is selected; setBaByData then shows the empty-baby container instead of
     * the details.
     */
    private Baby mBaby;
    /**
     * Stays null until getUserSelfInfo returns a user or logout sets a default; onClick returns
     * early while it is null.
     */
    private User mUser;
    /**
     * Built on the first long press and reused; its click listener is replaced on every show.
     */
    private PlayListPopupView playListPopupView;
    /**
     * Each input dialog is created on first use and then reused.
     */
    private InputTextDialog newPlayListDialog;
    private InputTextDialog renamePlayList;

    @Override
    public int getLayoutId() {
        return R.layout.personal_fragment_layout;
    }

    @OnClick({R.id.myWorks, R.id.myDraft, R.id.myDiary, R.id.myOriginalStory, R.id.fansFunc, R.id.followerFunc, R.id.emptyBadgeFunc})
    public void onClick(View view) {
        // Both guards must pass: showLogin() returning true stops the click, and a missing mUser
        // stops it too, because several targets carry the user or its id.
        if (showLogin()) return;
        if (mUser == null) return;
        // One Router is built here and each case sets its target and extras; the single launch
        // after the switch starts whichever screen was chosen.
        Router t = Router.newIntent(getActivity());
        switch (view.getId()) {
            case R.id.emptyBadgeFunc:
                // Asks the server for a default story asynchronously. The detail screen opens only
                // when the response has status 1 and a non-null story, and the story id is passed
                // as a string under "ID".
                NetStoryHandler.getInstance().getDefaultStory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getStatus() == 1 && bean.getObj() != null) {
                                Router.newIntent(getActivity())
                                        .to(StoryDetailActivity.class)
                                        .putString("ID", String.valueOf(bean.getObj().getId()))
                                        .launch();
                            } else {
                                ToastUtils.showToast("默认故事出了点问题...");
                            }
                        }, e -> e.printStackTrace());
                break;
            case R.id.followerFunc:
                // The follower and fans entries open the same screen and differ only by the "type"
                // string, "1" here and "2" below, with the whole user passed as a serializable
                // extra.
                t.to(InteractActivity.class)
                        .putString("type", "1")
                        .putSerializable("user", mUser);
                break;
            case R.id.fansFunc:
                t.to(InteractActivity.class)
                        .putString("type", "2")
                        .putSerializable("user", mUser);
                break;
            case R.id.myDiary:
                t.to(MyStoryReviewActivity.class);
                break;
            case R.id.myDraft:
                t.to(MyDraftActivity.class);
                break;
            case R.id.myWorks:
                // Works are looked up by the numeric user id rather than the full user object.
                t.to(MyWorksActivity.class).putInt("userId", mUser.getId());
                break;
            case R.id.myOriginalStory:
                t.to(MyOriginalStoryActivity.class);
                break;
        }
        t.launch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogoutEvent(LogoutEvent event) {
        // Replaces both user and baby with factory defaults and redraws them, so the page shows
        // signed-out values; setUserData also writes that default user into SpUtils.
        mUser = UserFactory.INSTANCE.generateDefault();
        setUserData();
        mBaby = BabyFactory.generateDefault();
        setBaByData();
        // Clears the badge row by giving the shared adapter an empty list; the count text and the
        // visibility of the badge area are left as they were.
        getAdapter().setData(new ArrayList<>());
    }

    private void initRecyclerView() {
        // horizontalLayoutManager must run first, because the next line casts the manager it
        // installs to LinearLayoutManager.
        mPersonalMedalContent.horizontalLayoutManager(getContext());
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mPersonalMedalContent.getLayoutManager();
        // Reverse layout and stack-from-end together decide which edge the badges start from;
        // changing either flag moves the whole row.
        linearLayoutManager.setStackFromEnd(true);
        linearLayoutManager.setReverseLayout(true);
        // Pull-to-refresh is off; the badge list changes only through getBadgeData and the logout
        // reset.
        mPersonalMedalContent.setRefreshEnabled(false);
        mPersonalMedalContent.setAdapter(getAdapter());
    }


    private void setUserData() {
        // Stores the user in SpUtils before drawing, so code that reads the stored user sees the
        // user now on screen, including the default one written on logout.
        SpUtils.getInstance().setUser(mUser);
        PictureLoadKit.loadImage(getActivity(), mUser.getHeadImgUrl(),
                0, R.drawable.stub_avatar, mAvatar);
        mTitle.setText(mUser.getNickname());
        updateVipStatus();
        // An empty or null signature shows a prompt text in its place.
        mSignature.setText(TextUtils.isEmpty(mUser.getSignature()) ? "请设置您的个性签名" : mUser.getSignature());
        // A missing sex and the fixed male value both show the male icon; any other non-empty
        // value shows the female icon.
        if (!TextUtils.isEmpty(mUser.getSex()) && mUser.getSex() != null) {
            if ("男".equals(mUser.getSex())) {
                mSex.setImageResource(R.drawable.stub_male);
            } else {
                mSex.setImageResource(R.drawable.stub_female);
            }
        } else {
            mSex.setImageResource(R.drawable.stub_male);
        }
        // The fans label shows getFollowerCount and the follower label shows getFolloweeCount.
        mUserFansCount.setText(String.valueOf(mUser.getFollowerCount()));
        mUserFollowerCount.setText(String.valueOf(mUser.getFolloweeCount()));
    }

    private void updateVipStatus() {
        // Only an isVip value of exactly 1 adds the VIP drawable at the end of the title. Any
        // other value clears all compound drawables on that TextView.
        if (mUser.getIsVip() == 1) {
            mTitle.getTitleTv().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.stub_vip, 0);
        } else {
            mTitle.getTitleTv().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void setBaByData() {
        if (mBaby != null) {
            mBabyEmptyContainer.setVisibility(View.GONE);
            mBabyContainer.setVisibility(View.VISIBLE);
            mUserBaByName.setText(mBaby.getBabyName());
            // Baby sex uses a different encoding from the user. The string "1" gives the boy icon,
            // any other non-empty value gives the girl icon, and empty or null falls back to boy.
            if (!TextUtils.isEmpty(mBaby.getSex()) && mBaby.getSex() != null) {
                if ("1".equals(mBaby.getSex())) {
                    mUserBaBySex.setImageResource(R.drawable.babyboy);
                } else {
                    mUserBaBySex.setImageResource(R.drawable.babygirl);
                }
            } else {
                mUserBaBySex.setImageResource(R.drawable.babyboy);
            }
            // A null birthday leaves whatever text the view already held.
            if (mBaby.getBirthday() != null) {
                mUserBaByBirthday.setText(getBirthday(mBaby.getBirthday()));
            }
        } else {
            mBabyEmptyContainer.setVisibility(View.VISIBLE);
            mBabyContainer.setVisibility(View.GONE);
        }
    }

    private String getBirthday(String birthday) {
        // Keeps at most the first ten characters. A 19-character value is cut to its first 10, and
        // a value of 10 or fewer characters is returned as is.
        return birthday.length() > 10 ? birthday.substring(0, 10) : birthday;
    }

    @OnClick(R.id.tv_del)
    public void onDelClick(View view) {
        // Requires login like the other entry points, but does not need mUser.
        if (showLogin()) return;
        int id = view.getId();
        if (id == R.id.tv_del) {
            Router.newIntent(getActivity())
                    .to(BadgeActivity.class)
                    .launch();
        }
    }

    public void getUserBaByInfo() {
        // Asks for the selected baby of the stored user id. Status 1 with a non-null object stores
        // it in mBaby and SpUtils; any other status or an empty result sets mBaby to null, so the
        // empty state is shown.
        NetBabyHandler.getInstance()
                .getSelectedBaby((status, bean) -> {
                    if (status == 1) {
                        if (bean == null || bean.getObj() == null) {
                            mBaby = null;
                        } else {
                            mBaby = bean.getObj();
                            SpUtils.getInstance().setBaby(mBaby);
                        }
                    } else mBaby = null;
                    // Runs for every response, so the baby area is redrawn whether or not the
                    // request succeeded.
                    setBaByData();
                    return false;
                }, SpUtils.getInstance().getUserId());
    }

    public void getUserInfo() {
        // Without a stored token nothing is fetched: only the avatar is reset to the stub, and the
        // counts, badges, baby and playlist keep their current contents.
        String token = SpUtils.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            mAvatar.setImageResource(R.drawable.stub_avatar);
            return;
        }
        // Three requests start here without waiting for each other, so the profile, streak and
        // listen count may arrive in any order.
        NetUserHandler.Companion.getInstance()
                .getUserSelfInfo((status, bean) -> {
                    if (status == 1 && bean != null) {
                        mUser = bean;
                        setUserData();
                        // Badges, playlist and work count follow only a successful user fetch; a
                        // failure leaves them as they were.
                        getBadgeData();
                        loadPlaylist();
                        mWorkCount.setText(String.valueOf(mUser.getWorkCount()));
                    }
                    // The baby request runs after the user response whatever its status, so it is
                    // sent even when the user fetch failed.
                    getUserBaByInfo();
                    return false;
                });
        NetUserHandler.Companion.getInstance()
                .getHistoryMaxCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // A null streak count leaves the previous text in place.
                    if (integer != null) {
                        mCalendarTv.setText(String.valueOf(integer));
                    }
                }, e -> e.printStackTrace());
        NetUserHandler.Companion.getInstance()
                .getListenCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> mListenTv.setText(String.valueOf(integer)),
                        e -> e.printStackTrace());
    }

    /**
     * Wires the playlist view's callbacks, then reloads its data. It runs after each successful
     * user fetch, so the callbacks are set again on every resume.
     */
    private void loadPlaylist() {
        // 新添播放列表
        mPlaylist.setOnAddPlayListListener(v -> newPlayList());
        // 播放列表点击，播放列表长按
        mPlaylist.setOnItemClickListener(new RecyclerItemCallback<PlayList, PlayListRecAdapter.PlayListViewHolder>() {
            @Override
            public void onItemClick(int position, PlayList model, int tag, PlayListRecAdapter.PlayListViewHolder holder) {
                // A tap opens the playlist screen with the whole playlist serialized under
                // PlayList.TAG.
                Router.newIntent(getActivity())
                        .putSerializable(PlayList.TAG, model)
                        .to(PlayListActivity.class)
                        .launch();
            }

            @Override
            public void onItemLongClick(int position, PlayList model, int tag, PlayListRecAdapter.PlayListViewHolder holder) {
                // A long press opens the rename/delete popup anchored at the pressed row.
                showStorySetPopup(model, holder);
            }
        });
        // 播放列表展开状态点击
        mPlaylist.setFuncCallback(() -> mNestedScrollView.smoothScrollTo(0, mNestedScrollView.getBottom()));
        // The expand callback asks the scroll view to move to its bottom coordinate;
        // NestedScrollView limits the scroll to its content range.
        mPlaylist.reloadData();
    }

    private void showStorySetPopup(PlayList model, PlayListRecAdapter.PlayListViewHolder holder) {
        if (playListPopupView == null) {
            playListPopupView = new PlayListPopupView(getContext());
        }

        // The listener is replaced on each long press so that rename and delete act on the
        // playlist just pressed; an earlier listener would still hold a previous model.
        playListPopupView.setClickListener(new PlayListPopupView.ClickListener() {
            @Override
            public void onRename(View view) {
                showRenameDialog(model);
                // In both actions the popup closes after the next dialog is opened.
                playListPopupView.dismiss();
            }

            @Override
            public void onDelete(View view) {
                showDeleteWorkSetDialog(model);
                playListPopupView.dismiss();
            }
        });
        playListPopupView.show(holder.itemView, 0);
    }

    private void showRenameDialog(PlayList model) {
        if (renamePlayList == null) {
            renamePlayList = new InputTextDialog(getContext());
        }
        // The current name is set as the hint text of the reused dialog.
        renamePlayList.setIcon(R.drawable.ic_popup_work_set_func)
                .setHintText(model.getName())
                .setLeftBt("取消", v -> renamePlayList.dismiss())
                .setRightBt("确认", v -> {
                    // An empty input shows a toast and keeps the dialog open without sending a
                    // request.
                    if (TextUtils.isEmpty(renamePlayList.getInput())) {
                        ToastUtils.showToast("新的名字不能为空哦");
                        return;
                    }
                    NetPlayListHandler.getInstance()
                            .updatePlayList(renamePlayList.getInput(), model.getId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(b -> {
                                // Success needs both status 1 and a true result object; only then
                                // is the dialog closed and the playlist reloaded. A failed or
                                // errored request leaves the dialog open for another try.
                                if (b.getStatus() == 1 && b.getObj()) {
                                    ToastUtils.showToast("修改成功");
                                    renamePlayList.dismiss();
                                    mPlaylist.reloadData();
                                } else {
                                    ToastUtils.showToast("修改失败");
                                }
                            }, e -> {
                                ToastUtils.showToast("修改失败");
                                e.printStackTrace();
                            });
                }).setTitle("修改名称")
                .show();
    }

    /**
     * 删除作品集确认框
     */
    private void showDeleteWorkSetDialog(PlayList model) {
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setCancelable(true)
                .setMessage(String.format("确认要删除作品集 %s 吗？", model.getName()))
                .setDangerActionButton("确认删除", v -> NetPlayListHandler.getInstance()
                        .removePlayList((status, b) -> {
                            // Success means status 1 and a true result. Either way a toast reports
                            // the outcome and the playlist is reloaded, so the list follows the
                            // server state after a failure too.
                            if (status == 1 && Boolean.valueOf(b)) {
                                ToastUtils.showToast("删除成功");
                            } else {
                                ToastUtils.showToast("删除失败");
                            }
                            mPlaylist.reloadData();
                            return false;
                        }, model.getId()))
                .setNormalActionButton("取消", null)
                .show();
    }

    private void getBadgeData() {
        // Loads the badges of the stored user id and switches to the main thread before touching
        // the views.
        NetBadgeHandler.getInstance().getAllBadgeOfUser(SpUtils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    List<Badge> data = bean.getObj();
                    if (bean.getStatus() == 1 && data != null) {
                        // Every returned badge is flagged as obtained before the adapter gets the
                        // list.
                        for (Badge m : data) {
                            m.setHasGet(true);
                        }
                        getAdapter().setData(data);
                        // The count comes from the response's count field, not the list size; a
                        // count of 3 is shown as "(3)". Locale.CHINA fixes the number formatting
                        // regardless of the device locale.
                        mBadgeCount.setText(String.format(Locale.CHINA, "(%d)", bean.getCount()));
                        mPersonalMedalContent.setVisibility(View.VISIBLE);
                        mEmptyBadge.setVisibility(View.GONE);
                    } else {
                        // A failed status or null list shows "(0)" and swaps the row for the
                        // empty-badge placeholder, leaving the adapter data untouched.
                        mBadgeCount.setText(String.format(Locale.CHINA, "(%d)", 0));
                        mPersonalMedalContent.setVisibility(View.GONE);
                        mEmptyBadge.setVisibility(View.VISIBLE);
                    }
                }, e -> e.printStackTrace());

    }

    @Override
    public void onResume() {
        // Data is fetched again and the red dot recomputed on each resume, so changes made in
        // screens opened from here show up on return.
        super.onResume();
        getUserInfo();
        initDot();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title actions are wired once here: the left action opens settings, the right one
        // opens the message list.
        mTitle.addLeftClickListener(v ->
                Router.newIntent(getActivity())
                        .to(UserSettingActivity.class)
                        .launch());
        mTitle.addRightClickListener(v ->
                Router.newIntent(getActivity())
                        .to(UserMessageActivity.class)
                        .launch());
        mData = new ArrayList<>();
        // The recycler is set up before any load, so getBadgeData finds the adapter already
        // attached.
        initRecyclerView();
        initClickListener();
    }

    private void initDot() {
        SpUtils sp = SpUtils.getInstance();
        // Sums five stored unread counters, each 0 when missing. For example, counts of 2, 0, 1, 0
        // and 0 give 3 and show the dot, while all zeros hide it; INVISIBLE keeps the dot's space
        // in the layout.
        int commentCnt = sp.getInt("user_msg_comment", 0);
        int followerCnt = sp.getInt("user_msg_new_follow", 0);
        int likesCnt = sp.getInt("user_msg_like", 0);
        int pushCnt = sp.getInt("user_msg_push", 0);
        int feeCnt = sp.getInt("user_msg_bill", 0);
        int total = commentCnt + followerCnt + likesCnt + pushCnt + feeCnt;
        mUserMessageDot.setVisibility(total > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void initClickListener() {
        // Unlike onClick, only the login check guards this button, so mUser and mBaby are passed
        // as they are.
        mPersonFuncEdit.setOnClickListener(v -> {
            if (showLogin()) return;
            Router.newIntent(getActivity())
                    .putSerializable("user", mUser)
                    .putSerializable("baby", mBaby)
                    .to(UserInfoActivity.class)
                    .launch();
        });

        mFuncAddBaby.setOnClickListener(v -> {
            if (showLogin()) return;
            // The add screen is opened in its ADD mode.
            Router.newIntent(getActivity())
                    .to(AddBabyActivity.class)
                    .putSerializable("type", AddBabyActivity.Type.ADD)
                    .launch();
        });

        mFuncEditBaby.setOnClickListener(v -> {
            if (showLogin()) return;
            Router.newIntent(getActivity())
                    .to(BabyInfoActivity.class)
                    .launch();
        });

        mFuncVIP.setOnClickListener(v -> {
            if (showLogin()) return;
            Router.newIntent(getActivity())
                    .to(VIPActivity.class)
                    .launch();
        });

        // 连续阅读天数
        RxView.clicks(mCalendarTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> showPopupHint("连续阅读天数", mCalendarTv)
                        , Throwable::printStackTrace);
        // 作品数
        RxView.clicks(mWorkCount)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> showPopupHint("作品数", mWorkCount)
                        , Throwable::printStackTrace);
        // 收听次数
        RxView.clicks(mListenTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(o -> showPopupHint("收听次数", mListenTv)
                        , Throwable::printStackTrace);
    }

    private void showPopupHint(String hint, TextView anchor) {
        // Builds a plain text view as the hint body, padded 7 dp left and right and 4 dp top and
        // bottom.
        TextView contentView = new TextView(getActivity());
        contentView.setText(hint);
        contentView.setBackgroundResource(R.drawable.cate_bg_selector);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(getResources().getColor(R.color.button_normal_text_v4));
        contentView.setPadding(
                DensityUtil.dip2px(7),
                DensityUtil.dip2px(4),
                DensityUtil.dip2px(7),
                DensityUtil.dip2px(4)
        );
        // Offset that centres the hint under the anchor: 7 dp of padding plus half the estimated
        // text width (characters times 14 dp), minus half the anchor width. If dip2px(7) returns
        // 21 and dip2px(14) returns 42, a four-character hint over a 60 px anchor gives 21 + 84 -
        // 30 = 75.
        int xoff = (int) (DensityUtil.dip2px(7)
                + hint.length() * DensityUtil.dip2px(14) * 1.f / 2
                - anchor.getWidth() / 2);
        PopupWindow popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The negative x moves the popup left by the offset, and it sits 2 dp below the anchor.
        popupWindow.showAsDropDown(anchor, -xoff, DensityUtil.dip2px(2));

        // The popup closes itself after 1.5 s. The dismiss is moved onto the main thread because
        // timer emits on a background scheduler.
        Observable.timer(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> popupWindow.dismiss(), Throwable::printStackTrace);
    }

    private void newPlayList() {
        // The dialog and its button handlers are built only once; later calls show the same
        // instance.
        if (newPlayListDialog == null) {
            newPlayListDialog = new InputTextDialog(getActivity())
                    .setLeftBt("取消", v -> hideNewPlayList(v))
                    .setRightBt("提交", v -> submitNewPlayList(v));
        }
        newPlayListDialog.show();
    }

    private void hideNewPlayList(View v) {
        // Checks existence and visibility first, so a call after the dialog has closed does
        // nothing.
        if (newPlayListDialog != null && newPlayListDialog.isShowing()) {
            newPlayListDialog.dismiss();
        }
    }

    private void submitNewPlayList(View v) {
        // Sends the current input as the new playlist name. On status 1 the dialog closes and the
        // playlist reloads; otherwise a toast reports failure and the dialog stays open.
        NetPlayListHandler.getInstance()
                .newPlayList(newPlayListDialog.getInput())
                .subscribe(bean -> {
                    if (bean.getStatus() == 1) {
                        ToastUtils.showToast("新建播放列表成功");
                        hideNewPlayList(v);
                        mPlaylist.reloadData();
                    } else {
                        ToastUtils.showToast("新建播放列表失败");
                    }
                }, e -> e.printStackTrace());
    }

    public PersonalMedalAdapter getAdapter() {
        // Created lazily so that initRecyclerView, getBadgeData and handleLogoutEvent share one
        // instance; a tapped badge opens its detail popup.
        if (adapter == null) {
            adapter = new PersonalMedalAdapter(getContext());
            adapter.setRecItemClick(new RecyclerItemCallback<Badge, PersonalMedalHolder>() {
                @Override
                public void onItemClick(int position, Badge model, int tag, PersonalMedalHolder holder) {
                    showBadge(model);
                }
            });
        }
        return adapter;
    }

    private void showBadge(Badge badge) {
        BadgePopupView popupView = new BadgePopupView();
        Bundle bundle = new Bundle();
        // The badge travels as a Parcelable argument, so it stays with the dialog fragment if the
        // fragment manager recreates it.
        bundle.putParcelable("badge", badge);
        popupView.setArguments(bundle);
        popupView.show(getChildFragmentManager(), TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRedDotValueChangeEvent(RedDotValueChangeEvent event) {
        SpUtils.getInstance();
        // Converts the event's value into a message type. The listed types recompute the dot from
        // the stored counters, and any other type is ignored.
        switch (UserMessageType.valueOf(event.getMessagePushOrdinal())) {
            case NEW_CONSUME_INFO:
            case NEW_FOLLOWER:
            case NEW_MESSAGE_PUSH:
            case NEW_STORY_COMMENT_REPLY:
            case NEW_STORY_COMMENT_AGREE:
            case NEW_WORK_COMMENT:
            case NEW_WORK_COMMENT_AGREE:
            case NEW_WORK_COMMENT_REPLY:
            case NEW_COLLECTION:
            case NEW_WORK_AGREE:
                initDot();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateHeadImageEvent(UploadHeadImageEvent event) {
        // Shows the new avatar from the event's path without waiting for a user refetch, and keeps
        // the stub as the fallback.
        PictureLoadKit.loadImage(getContext(), event.getResultPath(),
                0, R.drawable.stub_avatar, mAvatar);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePaySuccessEvent(PaySuccessEvent event) {
        // Only the VIP icon is redrawn, from the cached mUser. mUser changes only in getUserInfo
        // and the logout handler, so the icon shows the payment once the cached user carries the
        // new flag, such as after the next resume.
        if (event != null) updateVipStatus();
    }
}
