/*
 * Base for screens that show several fragments as swipeable pages with tabs. initData takes the
 * subclass's fragment list, adds each fragment with its title to a pager adapter, links the tab
 * layout to the pager, then sets up the title and the extra-function view. Per-page arguments come
 * from getFragmentArgs, which subclasses may override.
 */
package midavel.android.amstory.ui.activity.obstructionum;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.R;

import java.util.List;

public abstract class ObstructionumTabActivity extends BaseActivity {

    /**
     * Filled once in initData from getFragments; its order is the page and tab order.
     */
    protected List<BaseObstructionumFragment> fragments;
    @BindView(com.cjj.R.id.title)
    TitleBar mTitle;
    @BindView(R.id.content)
    ViewPager mContent;
    @BindView(midavel.android.amstory.R.id.tab)
    TabLayout mTab;
    @BindView(midavel.android.amstory.R.id.extraFunc)
    TextView mExtraFunc;

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments = getFragments();
        // An anonymous adapter subclass, so the adapter asks this activity for each page's
        // arguments by position; the default getFragmentArgs returns null.
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Bundle getArgs(int position) {
                return getFragmentArgs(position);
            }
        };
        for (BaseObstructionumFragment fragment : fragments){
            basePagerAdapter.addFragment(fragment,fragment.getTitle());
        }
        mContent.setAdapter(basePagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set first.
        mTab.setupWithViewPager(mContent);
        initTitle(mTitle);
        initExtraFunc(mExtraFunc);
    }

    protected void initExtraFunc(TextView extraFunc) {

    }

    public void hideExtraFunc(){
        ViewUtil.gone(mExtraFunc);
    }

    public void showExtraFunc(){
        ViewUtil.visible(mExtraFunc);
    }

    protected Bundle getFragmentArgs(int position) {
        return null;
    }

    protected abstract List<BaseObstructionumFragment> getFragments();

    protected abstract void initTitle(TitleBar title);

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.activity_tab_obstructionum;
    }
}
