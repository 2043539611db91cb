/*
 * Shelf screen built on the tab base class. It titles the bar "书架", closes on the back button, and
 * supplies two tab fragments.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumTabActivity;
import midavel.android.amstory.ui.fragment.BoughtStoryFragment;
import midavel.android.amstory.ui.fragment.MyCollectionFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BookShelfActivity extends ObstructionumTabActivity {

  @Override
  protected void initTitle(TitleBar fragmentTitle) {
    fragmentTitle.setText("书架");
    fragmentTitle.addLeftClickListener(view -> finish());
  }

  @Override
  protected List<BaseObstructionumFragment> getFragments() {
    // List order sets tab order, bought stories then collections, and fresh instances are made on
    // each call.
    List<BaseObstructionumFragment> fragmentList = new ArrayList<>();
    fragmentList.add(new BoughtStoryFragment());
    fragmentList.add(new MyCollectionFragment());
    return fragmentList;
  }

}
