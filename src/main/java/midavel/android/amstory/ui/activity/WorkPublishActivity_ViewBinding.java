/*
 * Binds the work-publish screen's views using Butter Knife. Eleven views are looked up by id and
 * stored in fields of the activity: title bar, tag containers, publish button, gold amount
 * controls and the visibility-level row. unbind() sets the same fields back to null. Construct the
 * binding once, and call unbind at most once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class WorkPublishActivity_ViewBinding implements Unbinder {
  private WorkPublishActivity target;

  @UiThread
  public WorkPublishActivity_ViewBinding(WorkPublishActivity target) {
    // With no explicit source, lookups search the activity's window decor view, so every id must
    // be present somewhere in the inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkPublishActivity_ViewBinding(WorkPublishActivity target, View source) {
    this.target = target;

    target.mFuncBack = Utils.findRequiredViewAsType(source, R.id.funcBack, "field 'mFuncBack'", ImageView.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    // The two tag containers are checked against different layout classes: the Flexbox library's
    // FlexboxLayout and the app's own FlowLayout. The layout file must declare each view with the
    // matching class, or the cast fails.
    target.mExistTagContainer = Utils.findRequiredViewAsType(source, R.id.existTagContainer, "field 'mExistTagContainer'", FlexboxLayout.class);
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.tagContainer, "field 'mTagContainer'", FlowLayout.class);
    target.mFuncPublish = Utils.findRequiredViewAsType(source, R.id.funcPublish, "field 'mFuncPublish'", TextView.class);
    target.mTagEmpty = Utils.findRequiredViewAsType(source, R.id.tagEmpty, "field 'mTagEmpty'", TextView.class);
    target.mFuncMinusGold = Utils.findRequiredViewAsType(source, R.id.funcMinusGold, "field 'mFuncMinusGold'", ImageView.class);
    target.mGoldContent = Utils.findRequiredViewAsType(source, R.id.goldContent, "field 'mGoldContent'", TextView.class);
    target.mFuncPlusGold = Utils.findRequiredViewAsType(source, R.id.funcPlusGold, "field 'mFuncPlusGold'", ImageView.class);
    target.mVisibilityLevelText = Utils.findRequiredViewAsType(source, R.id.visibilityLevelText, "field 'mVisibilityLevelText'", TextView.class);
    // This row is bound as a ConstraintLayout, while the text field above is bound separately as
    // its own TextView.
    target.mVisibilityLevel = Utils.findRequiredViewAsType(source, R.id.visibilityLevel, "field 'mVisibilityLevel'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPublishActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second call throws rather than
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncBack = null;
    target.mRlTitle = null;
    target.mExistTagContainer = null;
    target.mTagContainer = null;
    target.mFuncPublish = null;
    target.mTagEmpty = null;
    target.mFuncMinusGold = null;
    target.mGoldContent = null;
    target.mFuncPlusGold = null;
    target.mVisibilityLevelText = null;
    target.mVisibilityLevel = null;
  }
}
