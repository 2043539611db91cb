/*
 * Fills in the 我的日常 screen inside ObstructionumActivity. It supplies a title bar whose text comes
 * from the fragment, a visible 创作 button that opens DailyPublishActivity, and one MyDailyFragment.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.MyDailyFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.TextView;

/**
 * 我的日常
 */

public class MyDailyActivity extends ObstructionumActivity {
    private MyDailyFragment fragment;
    @Override
    protected void initTitle(TitleBar bar) {
        // The left button closes the screen. The title comes from the same fragment instance that
        // getFragment returns.
        bar.addLeftClickListener(v -> finish());
        bar.setText(getFragment().getTitle());
    }

    @Override
    protected void initExtraFunc(TextView extraFunc) {
        extraFunc.setVisibility(View.VISIBLE);
        // Icon on the start side only; the other drawable slots are left empty.
        extraFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_stub_origin_story,0,0,0);
        extraFunc.setText("创作");
        extraFunc.setOnClickListener(v -> Router.newIntent(context).to(DailyPublishActivity.class).launch());
    }

    @Override
    protected BaseObstructionumFragment getFragment() {
        // Created on the first call and reused, so initTitle and the host work with the same
        // fragment.
        if(fragment == null){
            fragment = new MyDailyFragment();
        }
        return fragment;
    }
}
