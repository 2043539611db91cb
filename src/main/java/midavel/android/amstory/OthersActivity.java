/*
 * Shows another user's profile, looked up by the "otherId" intent extra. Setup links the tabs to
 * the pager, then requests the user; when that request succeeds it starts the follow-status and
 * baby lookups, fills the header, blurs the avatar into the background and builds the three-tab
 * pager. An app bar offset listener switches the toolbar between a transparent overlay and a white
 * bar showing the name as the header collapses. The follow and playlist buttons act only after
 * showLogin() returns false. Follow state lives in isfollow, and adding to a playlist asks the
 * server to put all of the shown user's works into a chosen or newly created list.
 */
package midavel.android.amstory;

import midavel.android.amstory.adapter.UserLikeStoryAdapter;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.dialog.InputTextDialog;
import midavel.android.amstory.fragments.others.OtherDailyFragment;
import midavel.android.amstory.fragments.others.OtherOriginalStoryFragment;
import midavel.android.amstory.fragments.others.OtherWorksFragment;
import midavel.android.amstory.net.baby.NetBabyHandler;
import midavel.android.amstory.net.baby.bean.Baby;
import midavel.android.amstory.net.follow.NetFollowHandler;
import midavel.android.amstory.net.playlist.NetPlayListHandler;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ToastUtils;
import midavel.android.amstory.view.WorkSetView;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 他人信息
 *
 */
public class OthersActivity extends BaseActivity {

    public static final String TAG = OthersActivity.class.getSimpleName();
    private static final int LIMIT = 10;
    @BindView(R.id.others_head_icon)
    CircleImageView mOthersHeadIcon;
    @BindView(R.id.others_name)
    TextView mOthersName;
    @BindView(R.id.others_gender)
    ImageView mOthersGender;
    @BindView(R.id.person_fans_num)
    TextView mPersonFansNum;
    @BindView(R.id.person_fans)
    LinearLayout mPersonFans;
    @BindView(R.id.person_follow_num)
    TextView mPersonFollowNum;
    @BindView(R.id.person_follow)
    LinearLayout mPersonFollow;
    @BindView(R.id.ll_tag)
    LinearLayout mLlTag;
    @BindView(R.id.rl_head)
    RelativeLayout mRlHead;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.blurBackground)
    ImageView mBlurBackground;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.userBabyName)
    TextView mUserBabyName;
    @BindView(R.id.userBabySex)
    TextView mUserBabySex;
    @BindView(R.id.userBabyAge)
    TextView mUserBabyAge;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.funcInteract)
    LinearLayout mFuncInteract;
    @BindView(R.id.interactImage)
    ImageView mInteractImage;
    @BindView(R.id.interactContent)
    TextView mInteractContent;
    @BindView(R.id.toolbarName)
    TextView mToolbarName;
    /**
     * Whether the viewer follows the shown user; it picks which confirm dialog the interact button
     * opens and is written by the status lookup and by a successful follow or unfollow.
     */
    private boolean isfollow;
    private BasePagerAdapter pagerAdapter;
    private UserLikeStoryAdapter adapter;
    /**
     * Null until the user-info request succeeds, which is why the click handlers check it before
     * use.
     */
    private User mOther;
    private InputTextDialog newPlayListDialog;
    private WorkSetView workSetView;
    /**
     * Last app bar position seen; it starts null, so the first offset callback always records a
     * state.
     */
    private CollapsingToolbarLayoutState state;

    private void initAppBar() {
        // The offset is 0 when fully open and minus the total scroll range when fully closed: with
        // a range of 400, an offset of -400 gives COLLAPSED and -150 gives INTERMEDIATE.
        mAppBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            if (verticalOffset == 0) {
                if (state != CollapsingToolbarLayoutState.EXPANDED) {
                    // Only the flag changes here; the visible toolbar is put back in the
                    // intermediate branch.
                    state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记位为展开
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                // Comparing with the stored state makes the view changes run once per transition
                // instead of on every scroll callback.
                if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                    mToolbarName.setVisibility(View.VISIBLE);
                    mToolbar.setBackgroundColor(getResources().getColor(android.R.color.white));
                    mClose.setImageResource(R.drawable.ic_back);
                    mFuncInteract.setVisibility(View.GONE);
                    state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记位为折叠
                }
            } else {
                if (state != CollapsingToolbarLayoutState.INTERMEDIATE) {
                    // The transparent bar, white back icon and interact button only need restoring
                    // when leaving COLLAPSED; when coming from EXPANDED they are already in that
                    // form.
                    if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                        mToolbarName.setVisibility(View.GONE);
                        mToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                        mClose.setImageResource(R.drawable.ic_back_white);
                        mFuncInteract.setVisibility(View.VISIBLE);
                    }
                    state = CollapsingToolbarLayoutState.INTERMEDIATE;//修改状态标记位为中间
                }
            }
        });
    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }

    /**
     * Needs mOther, so it runs only from the user-info callback; the avatar is centre-cropped
     * before the blur is applied.
     */
    private void initBlur() {
        Glide.with(context)
                .load(mOther.getHeadImgUrl())
                .apply(new RequestOptions().centerCrop())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(18)))
                .into(mBlurBackground);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // -1 is the default when the extra is absent; in that case nothing is requested and the
        // pager never gets an adapter.
        int otherId = getIntent().getIntExtra("otherId", -1);
        if (otherId != -1) {
            NetUserHandler.getInstance().getUserBaseInfo(otherId, (status, data) -> {
                if (status == 1) {
                    if (data != null) {
                        mOther = data;
                        // The follow and baby lookups start their own requests, while the header,
                        // blur and pager are set up at once; initViewPager must come after mOther
                        // is assigned because the pager's getArgs reads its id.
                        getUserFollowingStatus(data);
                        getUserBaByInfo(data);
                        setUserData();
                        initBlur();
                        initViewPager();
                        mToolbarName.setText(mOther.getNickname());
                    }
                } else
                    ToastUtils.showToast("获取用户信息失败");
                return false;
            });
        }
    }

    public void getUserFollowingStatus(User user) {
        if (user != null) {
            NetFollowHandler.getInstance().getFollowingStatus(user.getId(), (status, data) -> {
                if (status == 1) {
                    if (data != null) {
                        // Codes 1 and 3 set following and 0 and 2 clear it; any other code leaves
                        // isfollow unchanged, but the button is still redrawn from it.
                        switch (data) {
                            case 0:
                                isfollow = false;
                                break;
                            case 1:
                                isfollow = true;
                                break;
                            case 2:
                                isfollow = false;
                                break;
                            case 3:
                                isfollow = true;
                                break;
                        }
                        setInteractStatus(isfollow);
                    }
                } else ToastUtils.showToast("获取关注状态失败");
                return false;
            });
        }
    }

    public void getUserBaByInfo(User data) {
        if (data != null) {
            // Only the first baby in the list is shown; an empty or null list leaves the baby
            // fields as the layout has them.
            NetBabyHandler.getInstance().getBabyListByParentId(data.getId(), (status, mBabies) -> {
                if (status == 1) {
                    if (mBabies != null && mBabies.size() > 0) {
                        Baby mBaby = mBabies.get(0);
                        setBaByData(mBaby);
                    }
                } else ToastUtils.showToast("获取宝宝信息失败");
                return false;
            });
        }

    }

    public void setBaByData(Baby mBaby) {
        if (mBaby != null) {
            mUserBabyName.setText(mBaby.getBabyName());
            if (!TextUtils.isEmpty(mBaby.getSex())) {
                // "1" shows boy and "0" girl, and any other non-empty value also shows boy; an
                // empty or null sex leaves the text untouched.
                switch (mBaby.getSex()) {
                    case "1":
                        mUserBabySex.setText("boy");
                        break;
                    case "0":
                        mUserBabySex.setText("girl");
                        break;
                    default:
                        mUserBabySex.setText("boy");
                        break;
                }
            }
            if (mBaby.getBirthday() != null) {
                mUserBabyAge.setText(getBabyAge(mBaby.getBirthday()));
            }
        }
    }

    /**
     * Only year and month are read. Date.getYear() counts from 1900, and both month values are
     * zero-based, so one more year is taken off when the current month is earlier than the birth
     * month. For example, born in month 8 of year Y and now in month 3 of year Y+6 gives 6 minus
     * 1, so "5周岁".
     */
    private String getBabyAge(String birthday) {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        try {
            date = new SimpleDateFormat("yyyy-MM").parse(birthday);
        } catch (ParseException e) {
            // After a ParseException, date still holds the current time, so the result works out
            // to 0周岁.
            e.printStackTrace();
        }
        if (date != null) {
            return "" + (calendar.get(Calendar.YEAR) - 1900 - date.getYear() - (calendar.get(Calendar.MONTH) >= date.getMonth() ? 0 : 1)) + "周岁";
        } else return "0周岁";
    }


    private void follow(final User other) {
        // The id is sent as a string. Only a success status flips isfollow and the button; a
        // failure shows a toast and leaves the state as it was.
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setCancelable(true)
                .setMessage("关注这个人吗？")
                .setDangerActionButton("取消", null)
                .setNormalActionButton("确定", v -> {
                    NetFollowHandler.getInstance().follow(other.getId() + "", (status, data) -> {
                        if (status == 1) {
                            isfollow = true;
                            setInteractStatus(true);
                        } else ToastUtils.showToast("关注失败");
                        return false;
                    });
                }).show();
    }

    private void setInteractStatus(boolean currentFollow) {
        if (currentFollow) {
            mInteractContent.setText("取消关注");
            mInteractImage.setImageResource(R.drawable.ic_func_followed);
        } else {
            mInteractContent.setText("添加关注");
            mInteractImage.setImageResource(R.drawable.ic_func_follow);
        }
    }

    /**
     * Mirrors follow(), with the danger style moved onto the confirm button.
     */
    private void unFollow(final User other) {
        new CustomAlertDialog.Builder(getSupportFragmentManager())
                .setCancelable(true)
                .setMessage("取消关注这个人吗？")
                .setNormalActionButton("取消", null)
                .setDangerActionButton("确定", v -> {
                    NetFollowHandler.getInstance().unfollow(other.getId() + "", (status, data) -> {
                        if (status == 1) {
                            isfollow = false;
                            setInteractStatus(false);
                        } else ToastUtils.showToast("取消关注失败");
                        return false;
                    });
                }).show();
    }

    /**
     * 设置用户信息
     */
    private void setUserData() {
        if (mOther != null) {
            PictureLoadKit.loadImage(context, mOther.getHeadImgUrl(), 0, R.drawable.stub_avatar, mOthersHeadIcon);
            mOthersName.setText(mOther.getNickname());
            Drawable drawable;
            // A null sex, or any value other than "男" or "女", shows the male icon.
            if (mOther.getSex() == null) {
                drawable = getResources().getDrawable(R.drawable.stub_male);
            } else {
                switch (mOther.getSex()) {
                    case "男":
                        drawable = getResources().getDrawable(R.drawable.stub_male);
                        break;
                    case "女":
                        drawable = getResources().getDrawable(R.drawable.stub_female);
                        break;
                    default:
                        drawable = getResources().getDrawable(R.drawable.stub_male);

                }
            }
            mOthersGender.setImageDrawable(drawable);
            // The followee count goes under the follow entry and the follower count under the fans
            // entry.
            mPersonFollowNum.setText(String.valueOf(mOther.getFolloweeCount()));
            mPersonFansNum.setText(String.valueOf(mOther.getFollowerCount()));
        }
    }

    @OnClick({R.id.person_follow, R.id.person_fans, R.id.close})
    public void onClick(View view) {
        // The follow and fans entries attach InteractActivity with the user and a type of "1" or
        // "2" only when mOther has loaded; launch() is called after every case.
        Router router = Router.newIntent(context);
        switch (view.getId()) {
            case R.id.person_follow:
                if (mOther != null)
                    router.to(InteractActivity.class).putSerializable("user", mOther).putString("type", "1");
                ToastUtils.showDebugToast("关注");
                break;
            case R.id.person_fans:
                if (mOther != null)
                    router.to(InteractActivity.class).putSerializable("user", mOther).putString("type", "2");
                ToastUtils.showDebugToast("粉丝");
                break;
            case R.id.close:
                finish();
                break;
        }
        router.launch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_others;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The tabs are linked while the pager is still empty; its adapter is attached later by
        // initViewPager, once the user arrives.
        initTab();
        initData();
        initAppBar();
        initClick();
    }

    private void initClick() {
        // Both buttons do nothing unless showLogin() returns false; the interact button also waits
        // for mOther.
        mFuncAddToPlaylist.setOnClickListener(v -> {
            if (!showLogin()) showPlayList();
        });
        mFuncInteract.setOnClickListener(v -> {
            if (!showLogin() && mOther != null) {
                if (isfollow) {
                    unFollow(mOther);
                } else follow(mOther);
            }
        });
    }

    @BindView(R.id.funcAddToPlaylist)
    FrameLayout mFuncAddToPlaylist;

    private void showPlayList() {
        // A new sheet is built on each tap; the clicked position indexes into the sheet's own list
        // of playlists.
        workSetView = new WorkSetView(this);
        workSetView.setOnAddPlayListListener(v -> newPlayList());
        workSetView.setOnItemClickListener((parent, view, position, id) -> {
            PlayList playList = workSetView.getPlayLists().get(position);
            // Adds the shown user's works to the chosen playlist; ignored until mOther has
            // loaded.
            if (mOther == null) return;
            funcAddToList(playList.getId(), mOther.getId());
        });
        workSetView.show();
    }

    private void newPlayList() {
        // The dialog is built on first use and then reused for later taps.
        if (newPlayListDialog == null) {
            newPlayListDialog = new InputTextDialog(this)
                    .setLeftBt("取消", this::hideNewPlayList)
                    .setRightBt("提交", this::submitNewPlayList);
        }
        newPlayListDialog.show();
    }

    /**
     * Takes a View so it can serve as a button callback; funcAddToList passes null when closing it
     * after a successful add.
     */
    final void hideNewPlayList(View view) {
        if (newPlayListDialog != null && newPlayListDialog.isShowing()) {
            newPlayListDialog.dismiss();
        }
    }

    private void hidePlayList() {
        if (workSetView != null && workSetView.isShowing()) {
            workSetView.dismiss();
        }
    }

    /**
     * The dialog's input is sent as the new list's content; on success, the returned list's id is
     * used at once to add the shown user's works.
     */
    final void submitNewPlayList(View view) {
        NetPlayListHandler.getInstance().newPlayList((status, data) -> {
            if (status == 1) {
                ToastUtils.showToast("新建播放列表成功");
                funcAddToList(data.getId(), mOther.getId());
            } else ToastUtils.showToast("新建播放列表失败");
            return false;
        }, newPlayListDialog.getInput());
    }

    private void funcAddToList(Integer playListId, Integer otherUserId) {
        // The request runs on the io scheduler and its result is handled on the main thread.
        // Success needs status 1 and an object of true, and only then are both the name dialog and
        // the playlist sheet closed; errors are just printed.
        NetPlayListHandler.getInstance().getUserWorksToPlayList(playListId, otherUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getStatus() == 1 && (boolean) result.getObj()) {
                        ToastUtils.showToast("添加完成");
                        hideNewPlayList(null);
                        hidePlayList();
                    } else ToastUtils.showToast("添加失败");
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mViewPager.setAdapter(getAdapter());
        // With three pages, a limit of 3 keeps every tab's fragment alive while switching.
        mViewPager.setOffscreenPageLimit(3);
    }

    @NonNull
    private BasePagerAdapter getAdapter() {
        // Built once and cached. Each fragment gets a bundle holding the shown user's id under the
        // key TAG, the activity's simple class name, so the fragments must read it under that key.
        if (pagerAdapter == null) {
            pagerAdapter = new BasePagerAdapter(getSupportFragmentManager()) {

                @Override
                public Bundle getArgs(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(TAG, OthersActivity.this.mOther.getId());
                    return bundle;
                }
            };
            // Tab order follows the order of these addFragment calls.
            pagerAdapter.addFragment(OtherWorksFragment.class, "Ta的作品");
            pagerAdapter.addFragment(OtherOriginalStoryFragment.class, "原创故事");
            pagerAdapter.addFragment(OtherDailyFragment.class, "阅读日志");
        }
        return pagerAdapter;
    }
}
