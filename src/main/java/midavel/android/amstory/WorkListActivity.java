/*
 * Shows the read-story list: a MyReadStoryFragment placed in the content area under a TitleBar.
 * initData wires the title first, then puts the fragment in place.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.fragments.MyReadStoryFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

public class WorkListActivity extends BaseActivity {


  @BindView(R.id.title)
  TitleBar mTitle;

  @Override public void initData(Bundle savedInstanceState) {
    initTitle();
    initContent();
  }

  private void initContent() {
    getSupportFragmentManager().beginTransaction().replace(R.id.content, new MyReadStoryFragment())
      .commit();
  }

  private void initTitle() {
      mTitle.addLeftClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // The left title button takes the same path as the system back key.
              onBackPressed();
          }
      });
  }

  @Override public int getLayoutId() {
    return R.layout.activity_work_list;
  }
}
