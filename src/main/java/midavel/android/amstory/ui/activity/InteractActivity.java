/*
 * Shows a user's following and followers lists as two tabs. Both tabs are backed by
 * AttentionFragment with a type argument of 1 or 2. The screen opens on the tab chosen by the
 * intent's type extra. On the first visit ever, tracked by a stored new_user flag, it also shows a
 * recommended-user popup, which is dismissed when the activity is destroyed.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.base.adapter.BasePagerAdapter;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.fragment.AttentionFragment;
import midavel.android.amstory.ui.widget.RecommendUserPopup;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;

public class InteractActivity extends BaseActivity {

    @BindView(R.id.interact_tab)       TabLayout  mInteractTab;
    @BindView(R.id.interact_viewpager) ViewPager  mInteractViewpager;
    private String       type;
    private User         mUser;
    private BasePagerAdapter adapter;
    private RecommendUserPopup popup;

    private void initView() {
        // Without a user in the intent no adapter is attached, so the pager and tabs stay empty.
        if (mUser == null) return;
        mInteractViewpager.setAdapter(getAdapter());
        mInteractTab.setupWithViewPager(mInteractViewpager);
    }

    @OnClick(R.id.interact_back) public void onClick(View view) {
        if (view.getId() == R.id.interact_back) {
            finish();
        }
    }

    @Override public void initData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        mUser = (User) getIntent().getSerializableExtra("user");
        initView();
        // A type extra of "1" opens the first tab; anything else, including a missing extra, opens
        // the second.
        if ("1".equals(type)) {
            mInteractViewpager.setCurrentItem(0, true);
            // getTabAt returns null when the tabs were never set up, as happens when mUser is
            // null.
            if (mInteractTab.getTabAt(0) != null) {
                mInteractTab.getTabAt(0).select();
            }
        }else {
            mInteractViewpager.setCurrentItem(1, true);
            if (mInteractTab.getTabAt(1) != null) {
                mInteractTab.getTabAt(1).select();
            }
        }

        // The flag defaults to true, so the popup appears once per install. It is cleared before
        // showing, so it does not come back on later visits.
        if(SpUtils.getInstance().getBoolean("new_user",true)){
            SpUtils.getInstance().save("new_user",false);
            popup = new RecommendUserPopup(context);
            popup.show();
        }

    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the popup window from outliving the activity's window.
        if (popup != null) {popup.dismiss();}
    }

    public BasePagerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getSupportFragmentManager()) {
                // Each page receives the same user. Position 0 gets type 1 and every other
                // position gets type 2, matching the two tabs added below.
                @Override public Bundle getArgs(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", mUser);
                    if (position == 0) {
                        bundle.putInt("type", 1);
                    }else {
                        bundle.putInt("type", 2);
                    }
                    return bundle;
                }
            };
            adapter.addFragment(AttentionFragment.class, "关注");
            adapter.addFragment(AttentionFragment.class, "粉丝");
        }
        return adapter;
    }

    @Override public int getLayoutId() {
        return R.layout.activity_interact;
    }
}
