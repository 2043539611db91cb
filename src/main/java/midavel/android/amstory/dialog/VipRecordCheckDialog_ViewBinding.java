/*
 * Fills VipRecordCheckDialog's message, checkbox and two button fields by id from a source view
 * through ButterKnife's required-view lookup, which throws if a view is missing or of another
 * type. unbind nulls all four fields and may run only once.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VipRecordCheckDialog_ViewBinding implements Unbinder {
  private VipRecordCheckDialog target;

  @UiThread
  public VipRecordCheckDialog_ViewBinding(VipRecordCheckDialog target, View source) {
    this.target = target;

    // The quoted field name appears in the lookup's error message when the id is not found or has
    // the wrong type.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mNoMoreCheck = Utils.findRequiredViewAsType(source, R.id.noMoreCheck, "field 'mNoMoreCheck'", CheckBox.class);
    target.mNegativeAction = Utils.findRequiredViewAsType(source, R.id.negative_action, "field 'mNegativeAction'", Button.class);
    target.mPositiveAction = Utils.findRequiredViewAsType(source, R.id.positive_action, "field 'mPositiveAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipRecordCheckDialog target = this.target;
    // A second unbind finds target already null and throws, so the fields are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mNoMoreCheck = null;
    target.mNegativeAction = null;
    target.mPositiveAction = null;
  }
}
