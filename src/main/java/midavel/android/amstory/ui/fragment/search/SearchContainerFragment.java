/*
 * Hosts the story, user and work-tag search result fragments as pages of a ViewPager under a
 * MagicIndicator tab row. initData builds the pager adapter with all three pages and then the
 * indicator, whose title count follows the adapter. searchData and searchWithTags forward a query
 * to the result fragments. They also switch the pager between one page (story only, tabs hidden)
 * and three pages (tabs shown). The three fragment instances are created once with this fragment
 * and reused for every search, and setCallback hands one LoadCallback to all of them.
 */
package midavel.android.amstory.ui.fragment.search;

import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.kit.ViewPagerHelper;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.yalantis.ucrop.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class SearchContainerFragment extends BaseFragment {
    @BindView(com.cjj.R.id.title)
    TitleBar mTitle;
    @BindView(midavel.android.amstory.R.id.shadow)
    View mShadow;
    @BindView(midavel.android.amstory.R.id.tab)
    MagicIndicator mTab;
    @BindView(R.id.content)
    ViewPager mContent;

    /**
     * Holds the pages in insertion order: story, user, work tag. Re-adding the last two after a
     * collapse restores the same order.
     */
    BasePagerAdapter adapter;
    private SearchStoryResultFragment searchStoryResultFragment=new SearchStoryResultFragment();
    private SearchUserResultFragment searchUserResultFragment=new SearchUserResultFragment();
    private SearchWorkTagResultFragment searchWorkTagResultFragment=new SearchWorkTagResultFragment();
    private CommonNavigator commonNavigator;

    @Override
    public int getLayoutId() {
        return midavel.android.amstory.R.layout.activity_magic_indicator_obstructionum;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The shared layout's title bar and shadow are not used by this screen.
        ViewUtil.gone(mTitle,mShadow);

        // Pages get no arguments bundle, because each fragment instance is added to the adapter
        // directly.
        adapter = new BasePagerAdapter(getChildFragmentManager()) {
            @Override
            public Bundle getArgs(int position) {
                return null;
            }
        };
        adapter.addFragment(searchStoryResultFragment, searchStoryResultFragment.getTitle());
        adapter.addFragment(searchUserResultFragment,searchUserResultFragment.getTitle());
        adapter.addFragment(searchWorkTagResultFragment,searchWorkTagResultFragment.getTitle());

        mContent.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive, so results loaded into a page that is off
        // screen stay in its views.
        mContent.setOffscreenPageLimit(3);

        initIndicator();
    }

    private void initIndicator() {
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.25f);

        // tab
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the live page count, so after commonNavigator.notifyDataSetChanged the tab
                // row shows one or three titles to match the adapter.
                return adapter.getCount();
            }

            //设置title
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setText(adapter.getPageTitle(index));
                pagerTitleView.setNormalColor(ContextCompat.getColor(context,midavel.android.amstory.R.color.normal_text_less_dark));
                pagerTitleView.setSelectedColor(ContextCompat.getColor(context,midavel.android.amstory.R.color.app_normal_v3));
                pagerTitleView.setTextSize(14);
                pagerTitleView.setPadding(DensityUtil.dip2px(20),0,DensityUtil.dip2px(20),0);
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is the tab position captured when this title view was built, and
                        // clicking smooth-scrolls the pager to that page.
                        mContent.setCurrentItem(index,true);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 24dp width set next, instead of at
                // the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dip2px(24));
                indicator.setColors(ContextCompat.getColor(context,midavel.android.amstory.R.color.app_normal_v3));
                return indicator;
            }
        });
        mTab.setNavigator(commonNavigator);
        // Links pager scrolling and selection to the tab row.
        ViewPagerHelper.bind(mTab, mContent);
    }


    /**
     * Runs a first-page search (page 0) for the key. With onlySearchStory, only the story page is
     * queried, and the pager collapses to that page with the tabs hidden. Otherwise all three
     * pages are queried, the tabs are shown and the pager returns to three pages.
     */
    public void searchData(String key, boolean onlySearchStory) {
        if (onlySearchStory) {
            searchStoryResultFragment.searchData(key,0);
            mTab.setVisibility(View.GONE);
            // A count above 1 means the other two pages are still present, and this check stops a
            // second removal when the pager is already collapsed.
            if(adapter.getCount()>1){
                adapter.removeFragment(searchUserResultFragment,searchUserResultFragment.getTitle());
                adapter.removeFragment(searchWorkTagResultFragment,searchWorkTagResultFragment.getTitle());
                // The pager adapter is notified before the navigator, because the navigator's
                // getCount reads the adapter's count.
                adapter.notifyDataSetChanged();
                commonNavigator.notifyDataSetChanged();
            }
        } else {
            searchStoryResultFragment.searchData(key,0);
            searchUserResultFragment.searchData(key,0);
            searchWorkTagResultFragment.searchData(key,0);
            mTab.setVisibility(View.VISIBLE);
            // A count below 3 means an earlier story-only or tag search removed two pages. They
            // are appended back after the story page, which gives the original order.
            if(adapter.getCount()<3){
                adapter.addFragment(searchUserResultFragment,searchUserResultFragment.getTitle());
                adapter.addFragment(searchWorkTagResultFragment,searchWorkTagResultFragment.getTitle());
                adapter.notifyDataSetChanged();
                commonNavigator.notifyDataSetChanged();
            }
        }
    }

    /**
     * A tag search applies to stories only. It runs on the story fragment at page 0 and collapses
     * the pager the same way a story-only searchData does.
     */
    public void searchWithTags(int tagId) {
        searchStoryResultFragment.searchWithTags(tagId,0);
        mTab.setVisibility(View.GONE);
        if(adapter.getCount()>1){
            adapter.removeFragment(searchUserResultFragment,searchUserResultFragment.getTitle());
            adapter.removeFragment(searchWorkTagResultFragment,searchWorkTagResultFragment.getTitle());
            adapter.notifyDataSetChanged();
            commonNavigator.notifyDataSetChanged();
        }
    }

    /**
     * Forwards the same callback to all three result fragments, including pages currently removed
     * from the pager.
     */
    public void setCallback(LoadCallback callback){
        searchStoryResultFragment.setCallback(callback);
        searchUserResultFragment.setCallback(callback);
        searchWorkTagResultFragment.setCallback(callback);
    }
}
