/*
 * Shows three child fragments as swipeable pages under a tab strip. The pager adapter is created
 * lazily with a fixed order of pages and titles. Each time a page is selected, the fragment at
 * that position gets an onSelected call. The tabs take their labels from the adapter once the
 * pager is linked.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.R;

public class MyWorksFragment extends BaseFragment {
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.content)
    ViewPager mContent;

    private BasePagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_tab_with_vp;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mContent.setAdapter(getAdapter());
        mContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tells the newly shown page it became visible. The page index maps directly to
                // the order of addFragment calls below.
                getAdapter().getFragment(position).onSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages and a limit of 3, every page stays alive once it is created.
        mContent.setOffscreenPageLimit(3);
        // Runs after the adapter is set, so the tabs are built from its page titles.
        mTab.setupWithViewPager(mContent);
    }

    public BasePagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getChildFragmentManager()) {
                @Override
                public Bundle getArgs(int position) {
                    // No page receives arguments.
                    return null;
                }

            };
            adapter.addFragment(MyWorksDetailFragment.class, "我读过的故事");
            adapter.addFragment(MyOriginalStoryFragment.class, "原创故事");
            adapter.addFragment(MyDailyFragment.class, "我的日志");
        }

        return adapter;
    }
}
