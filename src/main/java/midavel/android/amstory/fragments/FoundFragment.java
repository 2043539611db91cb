/*
 * Shows a two-page tab pager of content pages beside a player status icon. initData links the tab
 * strip to the pager, builds the pager adapter and makes the icon open the player screen. On every
 * resume, the icon is redrawn from the shared media player's playing state. The pager then returns
 * to the page last recorded by select(), which is the only writer of currentPosition.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.MPlayerActivity;
import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.base.xdroid.router.Router;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

/**
 * desc   :发现
 */
public class FoundFragment extends BaseFragment implements FragmentWithChildFragment {
    public static final String TAG = FoundFragment.class.getSimpleName();
    @BindView(R.id.found_tab)
    TabLayout mFoundTab;
    @BindView(R.id.func_player_status)
    ImageView mFuncPlayerStatus;
    @BindView(R.id.found_content)
    ViewPager mFoundContent;
    private BasePagerAdapter adapter;
    /**
     * Index of the page to show on resume; 0 is the first tab.
     */
    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_found;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFoundTab.setupWithViewPager(mFoundContent);
        initAdapter();
        mFoundContent.setAdapter(getAdapter());
        mFuncPlayerStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.newIntent(getActivity())
                        .to(MPlayerActivity.class)
                        .launch();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadStatusIcon();
        // Only indices the adapter holds are applied; with two pages that means 0 or 1, so a stray
        // value such as 2 or -1 leaves the pager where it is.
        if (currentPosition >= 0 && currentPosition < adapter.getCount()) {
            mFoundContent.setCurrentItem(currentPosition, true);
        }
    }

    private void reloadStatusIcon() {
        boolean playing = MyMediaPlayerUtil.getInstance().isPlaying();
        if (playing) {
            // The cast requires this resource to be an animation list, and start() is what makes
            // its frames run; setting it without starting would show a still frame.
            AnimationDrawable drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.play_status_playing);
            mFuncPlayerStatus.setImageDrawable(drawable);
            drawable.start();
        } else {
            mFuncPlayerStatus.setImageResource(R.drawable.icon_play_gif_1);
        }
    }

    private void initAdapter() {
        adapter = new BasePagerAdapter(getChildFragmentManager()) {
            @Override
            public Bundle getArgs(int position) {
                return null;
            }
        };
        // Add order fixes the tab indices: this page is 0 and the next is 1, the values select()
        // and onResume work with.
        adapter.addFragment(FoundContentHotFragment.class, "热门");
        adapter.addFragment(FollowFragment.class, "关注");
    }

    public BasePagerAdapter getAdapter() {
        if (adapter == null) {
            initAdapter();
        }
        return adapter;
    }

    @Override
    public void select(int position) {
        currentPosition = position;
    }
}
