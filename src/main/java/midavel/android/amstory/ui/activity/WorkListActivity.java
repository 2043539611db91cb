/*
 * Screen with a title bar whose left button calls onBackPressed, and whose content area holds a
 * MyWorksDetailFragment placed when initData runs.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.ui.fragment.MyWorksDetailFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

import butterknife.BindView;

public class WorkListActivity extends BaseActivity
{
    @BindView(com.cjj.R.id.title)
    TitleBar mTitle;
    @Override
    public void initData(Bundle savedInstanceState)
    {
        initTitle();
        initContent();
    }
    private void initContent(){
        // Using replace rather than add means whatever sits in the content container is swapped
        // out, leaving this fragment as the only one there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.yalantis.ucrop.R.id.content,new MyWorksDetailFragment())
                .commit();
    }
    private void initTitle(){
        mTitle.addLeftClickListener(v ->onBackPressed());
    }

    @Override
    public int getLayoutId()
    {
        return midavel.android.amstory.R.layout.activity_work_list;
    }
}
