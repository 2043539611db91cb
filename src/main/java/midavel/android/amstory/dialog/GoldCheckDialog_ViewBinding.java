/*
 * Fills GoldCheckDialog's four view fields from a view by id, requiring each one to exist with the
 * expected type. unbind later sets them to null. The instance keeps its target until unbind, and
 * calling unbind a second time throws IllegalStateException because the target is already null.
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

public class GoldCheckDialog_ViewBinding implements Unbinder {
  private GoldCheckDialog target;

  @UiThread
  public GoldCheckDialog_ViewBinding(GoldCheckDialog target, View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mNormalAction = Utils.findRequiredViewAsType(source, R.id.normal_action, "field 'mNormalAction'", Button.class);
    target.mDangerAction = Utils.findRequiredViewAsType(source, R.id.danger_action, "field 'mDangerAction'", Button.class);
    target.mVipRouter = Utils.findRequiredViewAsType(source, R.id.vipRouter, "field 'mVipRouter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldCheckDialog target = this.target;
    // Guards against a second unbind, which would otherwise try to clear fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mNormalAction = null;
    target.mDangerAction = null;
    target.mVipRouter = null;
  }
}
