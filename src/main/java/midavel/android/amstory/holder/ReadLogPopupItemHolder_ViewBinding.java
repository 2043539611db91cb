/*
 * Assigns and clears the four package-private view fields of a ReadLogPopupItemHolder. Being in
 * the same package is what lets this class write those fields.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReadLogPopupItemHolder_ViewBinding implements Unbinder {
  private ReadLogPopupItemHolder target;

  @UiThread
  public ReadLogPopupItemHolder_ViewBinding(ReadLogPopupItemHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, quoting the field string, if the item view lacks
    // the id or holds another view type there.
    target.mStatusName = Utils.findRequiredViewAsType(source, R.id.status_name, "field 'mStatusName'", TextView.class);
    target.mStatusDesc = Utils.findRequiredViewAsType(source, R.id.status_desc, "field 'mStatusDesc'", TextView.class);
    target.mStatusCheck = Utils.findRequiredViewAsType(source, R.id.status_check, "field 'mStatusCheck'", ImageView.class);
    target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'mStatusContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadLogPopupItemHolder target = this.target;
    // target is null only after an earlier unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusName = null;
    target.mStatusDesc = null;
    target.mStatusCheck = null;
    target.mStatusContainer = null;
  }
}
