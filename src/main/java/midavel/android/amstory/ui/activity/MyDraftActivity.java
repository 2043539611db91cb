/*
 * Shows the user's drafts as two swipeable pages with a tab strip and a back button that closes
 * the screen. initData runs initView, which puts the adapter from getAdapter into the ViewPager
 * and links that pager to the TabLayout.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.ui.fragment.MyOriginalStoryDraftFragment;
import midavel.android.amstory.ui.fragment.MyWorksDraftFragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

public class MyDraftActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView mBack;

    @BindView(R.id.tab)
    TabLayout mTab;

    @BindView(R.id.content)
    ViewPager mContent;
    private BasePagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_larger_tab;
    }


    private void initView() {
        mBack.setOnClickListener(v -> finish());

        mContent.setAdapter(getAdapter());
        // Comes after setAdapter, so the tabs are built from the pages already in the pager and
        // stay in step with swipes.
        mTab.setupWithViewPager(mContent);
    }



    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }



    /**
     * Creates the adapter on first call, with the works-draft page first and the
     * original-story-draft page second; later calls return the same adapter.
     */
    public BasePagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Bundle getArgs(int position) {
                    return null;
                }
            };
            adapter.addFragment(MyWorksDraftFragment.class, "作品草稿");//用来获取草稿箱
            adapter.addFragment(MyOriginalStoryDraftFragment.class, "原创故事草稿");
        }
        return adapter;
    }
}
