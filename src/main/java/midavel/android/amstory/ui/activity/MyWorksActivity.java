/*
 * Shows the user's works list: the title bar is set up, then a MyWorksDetailFragment is placed in
 * the content container, carrying the filter tag id that came with the launching intent.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.ui.fragment.MyWorksDetailFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

import butterknife.BindView;

/**
 * 作品页面
 *
 */

public class MyWorksActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar mTitle;
    /**
     * Same key for the incoming intent extra and the fragment argument; an intent without it
     * passes 0.
     */
    public static final String FILTER_TAG_ID = "filter_tag_id";

    @Override
    public int getLayoutId() {
        return R.layout.activity_work_list;
    }


    private void initView() {
        mTitle.addLeftClickListener(v -> {
            finish();
        });
        mTitle.setText("我的作品");
        MyWorksDetailFragment fragment = new MyWorksDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FILTER_TAG_ID, getIntent().getIntExtra(FILTER_TAG_ID, 0));
        fragment.setArguments(bundle);
        // Skips the add when the fragment manager already holds a fragment in R.id.content, as
        // after recreation, so two lists are never stacked.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initView();
    }
}
