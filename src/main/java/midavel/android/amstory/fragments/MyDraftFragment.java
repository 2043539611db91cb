/*
 * Shows the user's drafts as a two-tab pager, with one tab for work drafts and one for original
 * story drafts. The adapter is built lazily and supplies no arguments to either page.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

public class MyDraftFragment extends BaseFragment {


    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.content)
    ViewPager mContent;
    private BasePagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.view_simple_tab_with_vp;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();

    }

    private void initView() {
        // The adapter is attached before the tab strip is linked, so the tabs are filled from an
        // adapter that already holds both pages.
        mContent.setAdapter(getAdapter());
        mTab.setupWithViewPager(mContent);
    }

    public BasePagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getChildFragmentManager()) {
                @Override
                public Bundle getArgs(int position) {
                    return null;
                }
            };
            adapter.addFragment(MyWorksDraftFragment.class, "作品草稿");
            adapter.addFragment(MyOriginalStoryDraftFragment.class, "原创故事草稿");
        }
        return adapter;
    }

}
