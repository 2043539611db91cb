/*
 * Hosts a two-page tab screen and a player-status button. initData links the TabLayout to the
 * ViewPager, builds the pager adapter from child fragments, restores the selected page from the
 * saved bundle and installs the button, page and tab listeners. The field currentPosition is
 * shared state: the page listener, the tab listener and select() write it, onSaveInstanceState
 * stores it, and onResume moves the pager to it after refreshing the button icon. The button opens
 * the player screen, first loading a default work list into the shared player when its list is
 * empty.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.ui.activity.MPlayerActivity;
import midavel.android.amstory.utils.NetResponseKit;
import midavel.android.amstory.utils.ToastUtils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoundFragment extends BaseFragment implements FragmentWithChildFragment {
    private static final String POSITION = "position";
    public static final String TAG = "FoundFragment";

    @BindView(R.id.found_tab)
    TabLayout mFoundTab;
    @BindView(R.id.found_content)
    ViewPager mFoundContent;
    @BindView(R.id.func_player_status)
    ImageView mFuncPlayerStatus;

    /**
     * Index of the page to show, 0 by default; onResume only applies it when it lies within the
     * adapter's range.
     */
    private int currentPosition;

    /**
     * Created by initAdapter during initData; onResume reads its count, so it must exist by then.
     */
    private BasePagerAdapter adapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_found;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The TabLayout is linked first and registers on the ViewPager, so the tabs follow the
        // adapter set below.
        mFoundTab.setupWithViewPager(mFoundContent);


        initAdapter();
        // The bundle is read only while the position is still 0, so a page set earlier through
        // select() is not overwritten; a saved 1 gives currentPosition 1, and onResume then shows
        // the second tab.
        if (currentPosition == 0) {
            currentPosition = savedInstanceState != null ? savedInstanceState.getInt(POSITION, 0) : 0;
        }
        mFoundContent.setAdapter(getAdapter());

        mFuncPlayerStatus.setOnClickListener(view -> {
            // An empty list from getWorksList(true) means the player has nothing queued, so a
            // default list is fetched on an io thread and handled on the main thread before the
            // player opens.
            if (MyMediaPlayerUtil.getInstance().getWorksList(true).size() == 0) {
                NetWorkHandler.getInstance().getDefaultWorkList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(stubbWorks -> {
                                    // Only a valid response fills the player and opens the player
                                    // screen; an invalid response or an error shows a toast
                                    // instead.
                                    if (NetResponseKit.checkResultValid(stubbWorks)) {
                                        MyMediaPlayerUtil.getInstance()
                                                .addStubWorks(stubbWorks.getObj());
                                        Router.newIntent(getActivity())
                                                .to(MPlayerActivity.class)
                                                .launch();
                                        // Each outcome (success, invalid result or error) sets the
                                        // button clickable and enabled again.
                                        mFuncPlayerStatus.setClickable(true);
                                        mFuncPlayerStatus.setEnabled(true);
                                    } else {
                                        ToastUtils.showToast("当前播放列表无作品");
                                        mFuncPlayerStatus.setClickable(true);
                                        mFuncPlayerStatus.setEnabled(true);
                                    }
                                }
                                , throwable -> {
                                    ToastUtils.showToast("当前播放列表无作品");
                                    mFuncPlayerStatus.setClickable(true);
                                    mFuncPlayerStatus.setEnabled(true);
                                    throwable.printStackTrace();
                                });
            } else  {
                // With works already queued, the player opens directly, but only when showLogin()
                // returns false.
                if (!showLogin()) {
                    Router.newIntent(getActivity())
                            .to(MPlayerActivity.class)
                            .launch();
                    mFuncPlayerStatus.setClickable(true);
                    mFuncPlayerStatus.setEnabled(true);
                }
            }
        });

        // This listener and the tab listener below both keep currentPosition on the visible page,
        // whether it changed by a swipe or by a tab tap.
        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mFoundContent.addOnPageChangeListener(changeListener);

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        mFoundTab.addOnTabSelectedListener(onTabSelectedListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadStatusIcon();
        // With two pages, a restored or selected index of 2 fails this check and the pager stays
        // where it is.
        if (currentPosition >= 0 && currentPosition < adapter.getCount())
            mFoundContent.setCurrentItem(currentPosition, true);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Same key that initData reads, so the page is restored after the fragment is recreated.
        outState.putInt(POSITION, currentPosition);
    }

    /**
     * Picks the icon from the shared player's state at each resume: an animated drawable that is
     * started while playing, otherwise a still image. The cast requires play_status_playing to be
     * an AnimationDrawable.
     */
    private void reloadStatusIcon() {
        if (MyMediaPlayerUtil.getInstance().isPlaying()) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
            mFuncPlayerStatus.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            mFuncPlayerStatus.setImageResource(R.drawable.icon_play_gif_1);
        }
    }

    /**
     * Two child fragments are added in this order, so index 0 is the first tab and index 1 the
     * second; getArgs returns null for every position.
     */
    private void initAdapter() {
        adapter = new BasePagerAdapter(getChildFragmentManager()) {
            @Override
            public Bundle getArgs(int position) {
                return null;
            }
        };
        adapter.addFragment(FoundContentHotFragment.class, "热门");
        adapter.addFragment(FollowFragment.class, "关注");
    }

    public BasePagerAdapter getAdapter() {
        // Builds the adapter lazily if initData has not run yet.
        if (adapter == null) initAdapter();
        return adapter;
    }

    @Override
    public void select(int position) {
        // Only records the index; the pager moves there on the next onResume, and initData keeps a
        // non-zero value instead of the saved one.
        currentPosition = position;
    }
}
