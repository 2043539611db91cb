/*
 * Shows the current user's baby details by hosting a detail fragment inside a single-fragment
 * layout, under a title bar whose left button closes the screen.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.ui.fragment.UserInfoBabyDetailFragment;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

import butterknife.BindView;

import com.cjj.R;

public class BabyInfoActivity extends BaseActivity{

  @BindView(R.id.title)
  TitleBar mTitle;


  @Override
  public int getLayoutId() {
    return midavel.android.amstory.R.layout.activity_single_fragment;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    mTitle.setText("宝宝信息");
    mTitle.addLeftClickListener(view -> {
      finish();
    });
    initView();

  }
  private void initView(){
    UserInfoBabyDetailFragment fragment = new  UserInfoBabyDetailFragment();
    Bundle data = new Bundle();
    // The fragment gets the user id from stored preferences as an argument under the key "userId".
    data.putInt("userId",SpUtils.getInstance().getUserId());
    fragment.setArguments(data);
    // The fragment is added into the container view rather than replacing one, once per initData
    // call.
    getSupportFragmentManager()
        .beginTransaction()
        .add(com.google.android.material.R.id.container,fragment)
            .commit();
  }
}
