/*
 * Hosts a single ReviewReportFragment for reporting a review and passes it the report type and
 * review id from the launching intent. Both extras default to 0 when absent. The title bar text is
 * read from that fragment.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.ReviewReportFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.os.Bundle;

/**
 * 评论举报
 */
public class ReviewReportActivity extends ObstructionumActivity {
  private Bundle args;

  private ReviewReportFragment fragment;

  @Override
  protected void initTitle(TitleBar titleBar) {
    titleBar.setText(getFragment().getTitle());
    titleBar.addLeftClickListener(v -> finish());
  }

  @Override
  protected void initIntentData(Intent intent) {
    args = new Bundle();

    int type                    = intent.getIntExtra("type", 0);
    int currentReviewID         = intent.getIntExtra("current_review_id", 0);
    args.putInt("type", type);
    args.putInt("current_review_id", currentReviewID);
  }

  @Override
  protected BaseObstructionumFragment getFragment() {
    // The fragment is created once and reused, so initIntentData must fill args before the first
    // call, including the call from initTitle. Later calls never reapply new args.
    if (fragment == null) {
      fragment = new ReviewReportFragment();
      fragment.setArguments(args);
    }

    return fragment;
  }
}
