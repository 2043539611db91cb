/*
 * Hosts three story-collection pages in a ViewPager, with a TabLayout whose tabs take the titles
 * registered in getAdapter. Selecting a page calls onSelected on that page's fragment.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

/**
 * 作品集
 */
public class MyWorksFragment extends BaseFragment {
    @BindView(R.id.tab) TabLayout mTab;
    @BindView(R.id.content) ViewPager mContent;

    private BasePagerAdapter adapter;

    private void initView() {
        mContent.setAdapter(getAdapter());
        mContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lets the page that becomes visible react to being shown. A page change listener
                // is not called for the page shown first.
                getAdapter().getFragment(position).onSelected();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With three pages, a limit of 3 keeps every page's fragment alive, so switching tabs does
        // not recreate them.
        mContent.setOffscreenPageLimit(3);
        // Tabs are built from the adapter's page titles, so the adapter must be set before this
        // call.
        mTab.setupWithViewPager(mContent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_tab_with_vp;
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
            // The order of the addFragment calls sets both the page position and the tab order.
            adapter.addFragment(MyReadStoryFragment.class, "我读过的故事");
            adapter.addFragment(MyOriginalStoryFragment.class, "原创故事");
            adapter.addFragment(MyDailyFragment.class, "我的日志");
        }
        return adapter;
    }
}
