/*
 * Shows the signed-in user's profile page: avatar, nickname, sex, follow counts, the selected
 * baby, earned badges, three activity counters and the user's playlists. Each onResume calls
 * getUserInfo. When a token is stored, it requests the user's own info; a successful reply fills
 * the header, loads badges and installs the playlist listeners. Either way it then requests the
 * selected baby. Three counter requests run alongside the user request. The fields mUser and mBaby
 * are shared by the click handlers, which pass them to other screens through Router. Playlist
 * rename, delete and create go through dialogs, and each one that reaches the server reloads the
 * playlist view.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.AddBabyActivity;
import midavel.android.amstory.BadgeActivity;
import midavel.android.amstory.InteractActivity;
import midavel.android.amstory.MyDailyActivity;
import midavel.android.amstory.MyDraftActivity;
import midavel.android.amstory.MyOriginalStoryActivity;
import midavel.android.amstory.MyWorksActivity;
import midavel.android.amstory.PlayListActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.StoryDetailActivity;
import midavel.android.amstory.UserInfoActivity;
import midavel.android.amstory.UserSettingActivity;
import midavel.android.amstory.adapter.PersonalMedalAdapter;
import midavel.android.amstory.adapter.PlayListRecAdapter;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.InputTextDialog;
import midavel.android.amstory.event.LogoutEvent;
import midavel.android.amstory.event.UploadHeadImageEvent;
import midavel.android.amstory.holder.PersonalMedalHolder;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.baby.bean.BabyFactory;
import midavel.android.amstory.net.badge.NetBadgeHandler;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.net.user.bean.UserFactory;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.BadgePopupView;
import midavel.android.amstory.view.ExpandablePlaylist;
import midavel.android.amstory.view.PlayListPopupView;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalFragment extends BaseFragment {
    /**
     * Used as the fragment tag when the badge popup is shown through the child fragment manager.
     */
    private static final String TAG = PersonalFragment.class.getSimpleName();
    /**
     * Created lazily by getAdapter together with its item click callback, so other code should
     * call getAdapter rather than read this field.
     */
    private PersonalMedalAdapter adapter;

    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.personal_medal_content)
    XRecyclerView mPersonalMedalContent;
    @BindView(R.id.tv_del)
    TextView mTvDel;
    @BindView(R.id.badge_count)
    TextView mBadgeCount;
    @BindView(R.id.user_babyName)
    TextView mUserBaByName;
    @BindView(R.id.user_babySex)
    ImageView mUserBaBySex;
    @BindView(R.id.user_babyBirthday)
    TextView mUserBaByBirthday;
    @BindView(R.id.person_func_edit)
    ImageView mPersonFuncEdit;
    @BindView(R.id.userSex)
    ImageView mSex;
    @BindView(R.id.userFansCount)
    TextView mUserFansCount;
    @BindView(R.id.userFollowerCount)
    TextView mUserFollowerCount;
    @BindView(R.id.funcAddBaby)
    ImageView mFuncAddBaby;
    @BindView(R.id.listenCount)
    TextView mListenTv;
    @BindView(R.id.calendarCount)
    TextView mCalendarTv;
    @BindView(R.id.readTime)
    TextView mTimeTv;
    @BindView(R.id.emptyBadge)
    RelativeLayout mEmptyBadge;

    /**
     * Stays null until a user-info request succeeds or a logout event arrives; onClick does
     * nothing while it is null.
     */
    private User mUser;
    /**
     * Null means no selected baby or a failed baby request, and setBaByData then shows the
     * empty-baby container.
     */
    private Baby mBaby;

    @BindView(R.id.babyContainer)
    LinearLayout mBabyContainer;
    @BindView(R.id.babyEmptyContainer)
    RelativeLayout mBabyEmptyContainer;

    @BindView(R.id.playlist)
    ExpandablePlaylist mPlaylist;

    /**
     * These dialogs and the popup are created on first use and reused afterwards.
     */
    private InputTextDialog newPlayListDialog;
    private PlayListPopupView playListPopupView;
    private InputTextDialog renamePlayList;

    @OnClick({R.id.fansFunc, R.id.followerFunc, R.id.myWorks, R.id.myDraft, R.id.myDiary, R.id.myOriginalStory, R.id.emptyBadgeFunc})
    public void onClick(View view) {
        // Nothing opens when the login check returns true or the user has not loaded yet.
        if (showLogin() || mUser == null) return;
        // The chosen cases set a target on this router, and it is launched once after the switch.
        Router router = Router.newIntent(getActivity());
        switch (view.getId()) {
            case R.id.fansFunc:
                // Both branches open InteractActivity; type "2" is used for the fans entry and "1"
                // for the follower entry, and both pass the whole user.
                router.to(InteractActivity.class)
                        .putString("type", "2")
                        .putSerializable("user", mUser);
                break;
            case R.id.followerFunc:
                router.to(InteractActivity.class)
                        .putString("type", "1")
                        .putSerializable("user", mUser);
                break;
            case R.id.myWorks:
                router.to(MyWorksActivity.class)
                        .putInt("userId", mUser.getId());
                break;
            case R.id.myDraft:
                router.to(MyDraftActivity.class);
                break;
            case R.id.myDiary:
                router.to(MyDailyActivity.class);
                break;
            case R.id.myOriginalStory:
                router.to(MyOriginalStoryActivity.class);
                break;
            // The empty-badge button opens a story instead of a local screen, so the launch
            // happens later, inside the request callback.
            case R.id.emptyBadgeFunc:
                NetStoryHandler.getInstance().getDefaultStory()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                                    HttpBean<Story> bean = (HttpBean<Story>) o;
                                    // The story page opens only when the status is 1 and the reply
                                    // carries a story; any other reply shows a toast.
                                    if (bean.getStatus() == 1 && bean.getObj() != null) {
                                        Router.newIntent(getActivity())
                                                .to(StoryDetailActivity.class)
                                                .putString("ID", String.valueOf(bean.getObj().getId()))
                                                .launch();
                                    } else {
                                        ToastUtils.showToast("默认故事出了点问题...");
                                    }
                                }
                                , o -> ((Throwable) o).printStackTrace());
                // Returns instead of breaking, so the shared router, which has no target in this
                // case, is never launched.
                return;
        }
        router.launch();
    }

    /**
     * Has no thread mode, so EventBus delivers it on the posting thread; because it updates views,
     * the event must be posted from the main thread.
     */
    @Subscribe
    public void handleLogoutEvent(LogoutEvent logoutEvent) {
        // Logout swaps in default objects instead of null. As a result, setUserData also writes
        // the default user to SpUtils, and the baby section shows default values instead of the
        // empty state.
        mUser = UserFactory.generateDefault();
        setUserData();

        mBaby = BabyFactory.generateDefault();
        setBaByData();

        // Clears only the badge rows; the badge count text and the visibility of the empty state
        // keep their last values.
        getAdapter().setData(new ArrayList<>());
    }

    private void initRecyclerView() {
        mPersonalMedalContent.horizontalLayoutManager(getContext());

        // The cast relies on horizontalLayoutManager having installed a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mPersonalMedalContent.getLayoutManager();
        // Reverse layout together with stack-from-end changes which edge item 0 is placed at and
        // which edge the row fills from.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        // Pull-to-refresh is off, so the badge row changes only through getBadgeData or a logout.
        mPersonalMedalContent.setRefreshEnabled(false);
        mPersonalMedalContent.setAdapter(getAdapter());
    }

    private void setUserData() {
        // Stores the user in SpUtils each time it is drawn, so the stored copy always follows the
        // last loaded or default user.
        SpUtils.getInstance().setUser(mUser);

        PictureLoadKit.loadImage(getActivity(), mUser.getHeadImgUrl(), 0, R.drawable.stub_avatar, mAvatar);

        mTitle.setText(mUser.getNickname());

        // A null or empty sex shows the male icon; any non-empty value other than "男" shows the
        // female icon.
        if (!TextUtils.isEmpty(mUser.getSex()) && mUser.getSex() != null) {
            if ("男".equals(mUser.getSex()))
                mSex.setImageResource(R.drawable.stub_male);
            else
                mSex.setImageResource(R.drawable.stub_female);
        } else {
            mSex.setImageResource(R.drawable.stub_male);
        }

        // The fans label shows getFollowerCount and the follower label shows getFolloweeCount.
        mUserFansCount.setText(String.valueOf(mUser.getFollowerCount()));
        mUserFollowerCount.setText(String.valueOf(mUser.getFolloweeCount()));
    }

    /**
     * Switches between the filled baby container and the empty one based on whether mBaby is null.
     */
    private void setBaByData() {
        if (mBaby != null) {
            mBabyEmptyContainer.setVisibility(View.GONE);
            mBabyContainer.setVisibility(View.VISIBLE);

            mUserBaByName.setText(mBaby.getBabyName());

            // A baby sex of "1" or an empty value shows the boy icon; any other non-empty value
            // shows the girl icon.
            if (!TextUtils.isEmpty(mBaby.getSex()) && mBaby.getSex() != null) {
                if ("1".equals(mBaby.getSex()))
                    mUserBaBySex.setImageResource(R.drawable.babyboy);
                else
                    mUserBaBySex.setImageResource(R.drawable.babygirl);
            } else {
                mUserBaBySex.setImageResource(R.drawable.babyboy);
            }

            // When the birthday is null, the label keeps whatever text it already had.
            if (mBaby.getBirthday() != null) {
                mUserBaByBirthday.setText(getBirthday(mBaby.getBirthday()));
            }
        } else {
            mBabyEmptyContainer.setVisibility(View.VISIBLE);
            mBabyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps at most the first 10 characters: a 19-character value becomes its first 10 characters,
     * and a value of 10 or fewer comes back unchanged. A null argument would throw, which is why
     * setBaByData checks for null first.
     */
    private String getBirthday(String birthday) {
        String tmp = birthday;
        if (birthday.length() > 10)
            tmp = birthday.substring(0, 10);
        return tmp;
    }

    @OnClick({R.id.tv_del})
    public void onDelClick(View v) {
        // Opens the badge list screen unless the login check returns true.
        if (showLogin()) return;
        switch (v.getId()) {
            case R.id.tv_del:
                Router.newIntent(getActivity()).to(BadgeActivity.class).launch();
                break;
        }
    }

    /**
     * Status 1 with a baby in the reply replaces mBaby and caches it in SpUtils. Status 1 without
     * a baby keeps the previous mBaby. Any other status clears it, so the empty state appears.
     */
    public void getUserBaByInfo() {
        NetBabyHandler.getInstance().getSelectedBaby(
                (status, o) -> {
                    HttpBean<Baby> data = (HttpBean<Baby>) o;
                    if (status == 1) {
                        if (data != null && data.getObj() != null) {
                            mBaby = data.getObj();
                            SpUtils.getInstance().setBaby(mBaby);
                        }
                    } else {
                        mBaby = null;
                    }
                    // Redraws in every case, so the baby section always matches mBaby after the
                    // reply.
                    setBaByData();
                    return false;
                }, SpUtils.getInstance().getUserId());
    }

    public void getUserInfo() {
        // With no token, only the avatar is reset; the name, counters and baby section keep their
        // previous content.
        if (TextUtils.isEmpty(SpUtils.getInstance().getToken())) {
            mAvatar.setImageResource(R.drawable.stub_avatar);
        } else {
            // Badges and playlist listeners are loaded only after a successful user reply. The
            // baby request is sent from inside this callback, so it always follows the user reply,
            // whatever its status.
            NetUserHandler.getInstance().getUserSelfInfo((status, obj) -> {

                User data = (User) obj;
                if (status == 1 && data != null) {
                    mUser = data;
                    setUserData();
                    getBadgeData();
                    loadPlaylist();
                }
                getUserBaByInfo();
                return false;
            });
            // The three counter requests run on the io scheduler, deliver on the main thread and
            // are independent of the user request and of each other, so they can finish in any
            // order.
            NetUserHandler.getInstance().getHistoryMaxCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        Integer integer = (Integer) o;
                        // A null result leaves the calendar count unchanged.
                        if (integer != null)
                            mCalendarTv.setText(String.valueOf(integer));
                    }, o -> ((Throwable) o).printStackTrace());


            NetUserHandler.getInstance().getListenCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        Integer integer = (Integer) o;
                        mListenTv.setText(String.valueOf(integer));
                    }, o -> ((Throwable) o).printStackTrace());

            NetUserHandler.getInstance().getTotalRecordTime()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        String string = (String) o;
                        mTimeTv.setText(string);
                    }, o -> ((Throwable) o).printStackTrace());

        }
    }

    /**
     * Runs after each successful user load, so it runs again on every resume that reaches the
     * server.
     */
    private void loadPlaylist() {
        mPlaylist.setOnAddPlayListListener(view -> {
            newPlayList();
        });

        mPlaylist.setOnItemClickListener(new RecyclerItemCallback<PlayList, PlayListRecAdapter.PlayListViewHolder>() {
            @Override
            public void onItemClick(int position, PlayList model, int tag, PlayListRecAdapter.PlayListViewHolder holder) {
                // A tap opens PlayListActivity with the playlist serialized under PlayList.TAG.
                Router.newIntent(getActivity())
                        .putSerializable(PlayList.TAG, model)
                        .to(PlayListActivity.class)
                        .launch();
            }

            @Override
            public void onItemLongClick(int position, PlayList model, int tag, PlayListRecAdapter.PlayListViewHolder holder) {
                // A long press opens the rename/delete popup anchored to the pressed row.
                showStorySetPopup(model, holder);
            }
        });
    }

    /**
     * The listener is set again on every call, so the callbacks of the reused popup act on the
     * playlist that was just long-pressed.
     */
    private void showStorySetPopup(PlayList model, PlayListRecAdapter.PlayListViewHolder holder) {
        if (playListPopupView == null) {
            playListPopupView = new PlayListPopupView(getContext());
        }
        playListPopupView.setClickListener(new PlayListPopupView.ClickListener() {
            @Override
            public void onRename(View view) {
                showRenameDialog(model);
                // The popup is dismissed after the follow-up dialog is opened, so only the dialog
                // stays on screen.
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

    /**
     * The buttons and hint are set again each time, so the reused dialog acts on the current
     * playlist; the hint shows its current name.
     */
    private void showRenameDialog(PlayList model) {
        if (renamePlayList == null) {
            renamePlayList = new InputTextDialog(getContext());
        }
        renamePlayList
                .setIcon(R.drawable.ic_popup_work_set_func)
                .setHintText(model.getName())
                .setLeftBt("取消", view -> renamePlayList.dismiss())
                .setRightBt("确认", view -> {
                    // An empty name is rejected locally with a toast, and the dialog stays open.
                    if (TextUtils.isEmpty(renamePlayList.getInput())) {
                        ToastUtils.showToast("新的名字不能为空哦");
                    } else {
                        NetPlayListHandler.getInstance()
                                .updatePlayList(renamePlayList.getInput(), model.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(o -> {
                                    HttpBean<Boolean> bean = (HttpBean<Boolean>) o;
                                    // Only status 1 with a true result closes the dialog and
                                    // reloads the playlists. Any other reply or an error only
                                    // shows a toast, so the user can retry from the same dialog.
                                    if (bean.getStatus() == 1 && bean.getObj()) {
                                        ToastUtils.showToast("修改成功");
                                        renamePlayList.dismiss();
                                        mPlaylist.reloadData();
                                    } else {
                                        ToastUtils.showToast("修改失败");
                                    }
                                }, throwable -> {
                                    ToastUtils.showToast("修改失败");
                                    throwable.printStackTrace();
                                });
                    }
                })
                .setTitle("修改名称")
                .show();
    }

    /**
     * Builds a new confirmation dialog on every call; the server is contacted only when the danger
     * button is pressed.
     */
    private void showDeleteWorkSetDialog(PlayList model) {
        new CustomAlertDialog.Builder(getChildFragmentManager())
                .setCancelable(true)
                .setMessage(String.format("确认要删除作品集 %s 吗？", model.getName()))
                .setDangerActionButton("确认删除", view -> NetPlayListHandler.getInstance().removePlayList((status, o) -> {
                    Boolean data = (Boolean) o;
                    if (status == 1 && data) {
                        ToastUtils.showToast("删除成功");
                    } else {
                        ToastUtils.showToast("删除失败");
                    }
                    // Reloads the playlists whether the delete succeeded or not.
                    mPlaylist.reloadData();
                    return false;
                }, model.getId()))
                .setNormalActionButton("取消", null)
                .show();
    }

    /**
     * Every returned badge is marked as earned before display. The count shown in brackets comes
     * from bean.getCount, not from the list size; a count of 3 shows as "(3)".
     */
    private void getBadgeData() {
        NetBadgeHandler.getInstance().getAllBadgeOfUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                            HttpBean<Badge> bean = (HttpBean<Badge>) o;
                            List<Badge> badgeList = (List<Badge>) bean.getObj();
                            if (bean.getStatus() == 1 && badgeList != null) {
                                for (Badge badge : badgeList) {
                                    badge.setHasGet(true);
                                }
                                getAdapter().setData(badgeList);
                                mBadgeCount.setText(String.format(Locale.CHINA, "(%d)", bean.getCount()));
                                mPersonalMedalContent.setVisibility(View.VISIBLE);
                                mEmptyBadge.setVisibility(View.GONE);
                            } else {
                                // A non-1 status or a null list shows "(0)" and the empty-badge
                                // view, but the adapter keeps the badges it already had.
                                mBadgeCount.setText(String.format(Locale.CHINA, "(%d)", 0));
                                mPersonalMedalContent.setVisibility(View.GONE);
                                mEmptyBadge.setVisibility(View.VISIBLE);
                            }
                        }
                        , o -> ((Throwable) o).printStackTrace());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads everything on each resume, so changes made in the edit, add-baby or settings
        // screens appear when the user returns here.
        getUserInfo();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The title bar's right action opens settings with no login check, unlike the other
        // entries.
        mTitle.addRightClickListener(view -> Router.newIntent(getActivity()).to(UserSettingActivity.class).launch());
        mData = new ArrayList<>();
        initRecyclerView();
        initClickListener();
    }

    private void initClickListener() {
        // Passes the current mUser and mBaby, either of which may still be null, to
        // UserInfoActivity.
        mPersonFuncEdit.setOnClickListener(view -> {
            if (!showLogin())
                Router.newIntent(getActivity())
                        .putSerializable("user", mUser)
                        .putSerializable("baby", mBaby)
                        .to(UserInfoActivity.class)
                        .launch();
        });

        // Opens AddBabyActivity in ADD mode unless the login check returns true.
        mFuncAddBaby.setOnClickListener(view -> {
            if (!showLogin())
                Router.newIntent(getActivity())
                        .to(AddBabyActivity.class)
                        .putSerializable("type", AddBabyActivity.Type.ADD)
                        .launch();
        });
    }

    /**
     * The dialog and its two buttons are built only once; later calls just show it again.
     */
    private void newPlayList() {
        if (newPlayListDialog == null) {
            newPlayListDialog = new InputTextDialog(getContext())
                    .setLeftBt("取消", view -> hideNewPlayList(view))
                    .setRightBt("提交", view -> submitNewPlayList(view));
        }
        newPlayListDialog.show();
    }

    /**
     * Dismisses the dialog only when it exists and is showing, so it is safe to call from the
     * cancel button or after a successful submit.
     */
    final void hideNewPlayList(View view) {
        if (newPlayListDialog != null && newPlayListDialog.isShowing())
            newPlayListDialog.dismiss();
    }

    /**
     * Sends the dialog's current input as the new playlist name. Status 1 closes the dialog and
     * reloads the playlists; any other status leaves the dialog open with a toast.
     */
    final void submitNewPlayList(View view) {
        NetPlayListHandler.getInstance()
                .newPlayList(newPlayListDialog.getInput())
                .subscribe(o -> {
                    HttpBean<Boolean> bean = (HttpBean<Boolean>) o;
                    if (bean.getStatus() == 1) {
                        ToastUtils.showToast("新建播放列表成功");
                        hideNewPlayList(view);
                        mPlaylist.reloadData();
                    } else {
                        ToastUtils.showToast("新建播放列表失败");
                    }
                }, o -> ((Throwable) o).printStackTrace());
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_fragment_layout;
    }

    List<Story> mData;

    /**
     * Called by initRecyclerView, the logout handler and getBadgeData. Whichever runs first
     * creates the adapter with a click callback that opens the badge popup.
     */
    public PersonalMedalAdapter getAdapter() {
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

    /**
     * Builds a new popup for each tap, passes the badge as a Parcelable under "badge", and shows
     * it with TAG through the child fragment manager.
     */
    private void showBadge(Badge badge) {
        BadgePopupView badgePopupView = new BadgePopupView();
        Bundle bundle = new Bundle();
        bundle.putParcelable("badge", badge);
        badgePopupView.setArguments(bundle);
        badgePopupView.show(getChildFragmentManager(), TAG);
    }

    /**
     * Delivered on the main thread because it updates the avatar view; it loads the avatar from
     * the event's result path, so the new avatar appears before the next user-info reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateHeadImageEvent(UploadHeadImageEvent updateHeadImageEvent) {
        PictureLoadKit.loadImage(getContext(), updateHeadImageEvent.getResultPath(), 0, R.drawable.stub_avatar, mAvatar);
    }
}
