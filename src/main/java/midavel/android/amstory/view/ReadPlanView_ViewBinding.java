/*
 * Fills each bound view field of a ReadPlanView by finding its id under a source view, and sets
 * all of them back to null on unbind. The one-argument constructor uses the target as its own
 * source.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ReadPlanView_ViewBinding implements Unbinder {
  private ReadPlanView target;

  @UiThread
  public ReadPlanView_ViewBinding(ReadPlanView target) {
    this(target, target);
  }

  @UiThread
  public ReadPlanView_ViewBinding(ReadPlanView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type, and names the field
    // in the message.
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mFuncAllPlan = Utils.findRequiredViewAsType(source, R.id.funcAllPlan, "field 'mFuncAllPlan'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // mMask is declared as a plain View, so no type check is needed.
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mFuncAddBaby = Utils.findRequiredViewAsType(source, R.id.funcAddBaby, "field 'mFuncAddBaby'", ImageView.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.emptyContainer, "field 'mEmptyContainer'", LinearLayout.class);
    target.mReadPlanStub = Utils.findRequiredViewAsType(source, R.id.readPlanStub, "field 'mReadPlanStub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadPlanView target = this.target;
    // Because target is set to null before the fields are cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mIndicator = null;
    target.mFuncAllPlan = null;
    target.mViewPager = null;
    target.mMask = null;
    target.mFuncAddBaby = null;
    target.mEmptyContainer = null;
    target.mReadPlanStub = null;
  }
}
