/*
 * Screen that lists the user's group recordings ("我的合录") as tabs. Its back arrow closes it, and an
 * extra header button ("去合录") opens MoreGroupRecordStoryListActivity. The tab contents come from
 * two fragments, with the sponsor fragment listed before the partner fragment.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumTabActivity;
import midavel.android.amstory.ui.fragment.PartnerRecordGroupFragment;
import midavel.android.amstory.ui.fragment.SponsorRecordGroupFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合录列表
 */
public class RecordGroupListActivity extends ObstructionumTabActivity {
  @Override
  protected void initTitle(TitleBar titleBar) {
    titleBar.addLeftClickListener(v -> finish());

    titleBar.setText("我的合录");
  }

  @Override
  protected List<BaseObstructionumFragment> getFragments() {
    // Each call builds a fresh list holding new fragment instances.
    List<BaseObstructionumFragment> fragments = new ArrayList<>();
    fragments.add(new SponsorRecordGroupFragment());
    fragments.add(new PartnerRecordGroupFragment());

    return fragments;
  }

  @Override
  protected void initExtraFunc(TextView funcExtraTv) {
    // The extra button is hidden unless a screen shows it, as this one does. Each tap builds a new
    // intent from the current context.
    funcExtraTv.setVisibility(View.VISIBLE);
    funcExtraTv.setText("去合录");
    funcExtraTv.setOnClickListener(v -> Router.newIntent(context)
                                              .to(MoreGroupRecordStoryListActivity.class)
                                              .launch());
  }
}
