/*
 * Shows two AttentionFragment pages under tabs for a user passed in the intent, and opens the page
 * chosen by the "type" extra. initData reads the extras and calls initView, which attaches the
 * adapter and links the tab bar only when a user is present. Page selection follows after that.
 * getArgs gives each page the user and a numeric type.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.fragments.AttentionFragment;
import midavel.android.amstory.net.user.bean.User;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

public class InteractActivity extends BaseActivity {

    @BindView(R.id.interact_viewpager)
    ViewPager mInteractViewpager;
    @BindView(R.id.interact_tab)
    TabLayout mInteractTab;
    private BasePagerAdapter adapter;

    private String type;
    private User mUser;

    private void initView() {
        // Without a user the pager gets no adapter, so the later getTabAt calls return null and
        // their null checks skip the tab selection.
        if (mUser != null) {
            mInteractViewpager.setAdapter(getAdapter());
            mInteractTab.setupWithViewPager(mInteractViewpager);
        }
    }


    @OnClick({R.id.interact_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.interact_back:
                finish();
                break;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        mUser = (User) getIntent().getSerializableExtra("user");
        initView();
        // The value "1" opens the first page. Any other value, including a missing extra, opens
        // the second page.
        if ("1".equals(type)) {
            mInteractViewpager.setCurrentItem(0, true);
            if (mInteractTab.getTabAt(0) != null) {
                mInteractTab.getTabAt(0).select();
            }
        } else {
            mInteractViewpager.setCurrentItem(1, true);
            if (mInteractTab.getTabAt(1) != null) {
                mInteractTab.getTabAt(1).select();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interact;
    }


    /**
     * The adapter is built on first call and reused after that. Fragment arguments are created
     * fresh for each position.
     */
    public BasePagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Bundle getArgs(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", mUser);
                    // Position 0 gets type 1 and every other position gets type 2. This follows
                    // the order of the two addFragment calls below.
                    if (position == 0) {
                        bundle.putInt("type", 1);
                    } else {
                        bundle.putInt("type", 2);
                    }
                    return bundle;
                }
            };

            // These titles become the tab labels through setupWithViewPager.
            adapter.addFragment(AttentionFragment.class, "关注");
            adapter.addFragment(AttentionFragment.class, "粉丝");
        }


        return adapter;
    }

}
