/*
 * Fills SimpleGoldCheckDialog's message and two button fields by id from a source view;
 * ButterKnife's required lookup throws if a view is missing or of another type. unbind nulls the
 * fields and may run only once.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleGoldCheckDialog_ViewBinding implements Unbinder {
  private SimpleGoldCheckDialog target;

  @UiThread
  public SimpleGoldCheckDialog_ViewBinding(SimpleGoldCheckDialog target, View source) {
    this.target = target;

    // The quoted field name is used in the lookup's error message.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mNormalAction = Utils.findRequiredViewAsType(source, R.id.normal_action, "field 'mNormalAction'", Button.class);
    target.mDangerAction = Utils.findRequiredViewAsType(source, R.id.danger_action, "field 'mDangerAction'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleGoldCheckDialog target = this.target;
    // Clearing target before the fields means a second unbind fails fast instead of repeating
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mNormalAction = null;
    target.mDangerAction = null;
  }
}
