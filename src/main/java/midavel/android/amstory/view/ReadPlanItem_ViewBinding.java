/*
 * Fills the flag, title, background and record-button fields of a ReadPlanItem from views found
 * under a root, and sets them back to null on unbind().
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReadPlanItem_ViewBinding implements Unbinder {
  private ReadPlanItem target;

  @UiThread
  public ReadPlanItem_ViewBinding(ReadPlanItem target) {
    // The item itself is searched, since it already holds its inflated layout.
    this(target, target);
  }

  @UiThread
  public ReadPlanItem_ViewBinding(ReadPlanItem target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has a different class, so a
    // mismatch between layout and fields shows up at bind time.
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", CornerFlagView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    target.mFuncRecord = Utils.findRequiredViewAsType(source, R.id.func_record, "field 'mFuncRecord'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadPlanItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlag = null;
    target.mTitle = null;
    target.mBackground = null;
    target.mFuncRecord = null;
  }
}
