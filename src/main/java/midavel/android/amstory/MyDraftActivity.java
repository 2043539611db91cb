/*
 * Two-tab screen for the user's drafts: a ViewPager holds one page for MyWorksDraftFragment and
 * one for MyOriginalStoryDraftFragment. The TabLayout takes its tabs from that pager, and the back
 * image finishes the activity.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.fragments.MyOriginalStoryDraftFragment;
import midavel.android.amstory.fragments.MyWorksDraftFragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.BindView;

public class MyDraftActivity extends BaseActivity {
	@BindView(R.id.tab)
	TabLayout mTab;
	@BindView(R.id.content)
	ViewPager mContent;
	@BindView(R.id.back)
	ImageView mBack;

	private BasePagerAdapter adapter;

	private void initView() {
		mBack.setOnClickListener(v-> finish());
		mContent.setAdapter(getAdapter());
		// setupWithViewPager reads the titles from the pager's adapter, so the adapter must be set
		// on the line before.
		mTab.setupWithViewPager(mContent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_larger_tab;
	}

	/**
	 * Built only once. Fragments are registered by class, and the order of the addFragment calls
	 * sets the tab order; getArgs returns null for every position.
	 */
	public BasePagerAdapter getAdapter() {
		if(adapter == null) {
			adapter = new BasePagerAdapter(getSupportFragmentManager()) {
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

    @Override
    public void initData(Bundle savedInstanceState) {
		initView();

    }
}
