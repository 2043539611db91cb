/*
 * Hosts two draft lists, work drafts and original-story drafts, as pages of a ViewPager with
 * matching tabs. initData calls initView, which sets the lazily built adapter on the pager and
 * then ties the TabLayout to that pager.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.R;

public class MyDraftFragment extends BaseFragment {

    @BindView(R.id.content)
    ViewPager mContent;
    @BindView(R.id.tab)
    TabLayout mTab;

    private BasePagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.view_simple_tab_with_vp;
    }

    private void initView(){
        mContent.setAdapter(getAdapter());
        // The TabLayout builds its tabs from the pager's adapter, which is set on the line above.
        mTab.setupWithViewPager(mContent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Built on the child fragment manager, so the page fragments belong to this fragment; getArgs
     * gives neither page any arguments.
     */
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
