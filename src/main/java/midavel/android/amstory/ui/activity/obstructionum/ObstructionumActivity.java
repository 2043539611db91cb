/*
 * Base for screens that host one fragment. initData reads intent data, sets up the title and
 * extra-function views, then places the subclass's fragment into the container. Subclasses supply
 * the title setup and the fragment; the intent and extra-function hooks do nothing by default.
 */
package midavel.android.amstory.ui.activity.obstructionum;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.utils.ViewUtil;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.material.R;

public abstract class ObstructionumActivity extends BaseActivity {

    @BindView(com.cjj.R.id.title)
    public TitleBar mTitle;
    @BindView(R.id.container)
    public FrameLayout mContainer;
    @BindView(midavel.android.amstory.R.id.extraFunc)
    public TextView mExtraFunc;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs first so subclasses can store extras before initTitle and getFragment read them.
        initIntentData(getIntent());
        initTitle(mTitle);
        initExtraFunc(mExtraFunc);
        // replace swaps out any fragment already in the container and tags the new one with TAG.
        // getFragment is called again here, so subclasses cache their instance to reuse the one
        // the title was read from.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,getFragment(),TAG).commit();
    }

    protected void initExtraFunc(TextView extraFunc) {

    }

    public void hideExtraFunc(){
        ViewUtil.gone(mExtraFunc);
    }

    public void showExtraFunc(){
        ViewUtil.visible(mExtraFunc);
    }

    protected void initIntentData(Intent intent) {

    }

    protected abstract void initTitle(TitleBar title);

    protected abstract BaseObstructionumFragment getFragment();

    @Override
    public int getLayoutId() {
        return  midavel.android.amstory.R.layout.activity_obstructionum;
    }
}
