/*
 * Wires DailyPopupItem's four view fields to child views by id, and clears them again as the
 * Unbinder that ButterKnife.bind returns. The constructor does the lookups, and unbind nulls the
 * fields; unbind may be called only once per instance.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DailyPopupItem_ViewBinding implements Unbinder {
  private DailyPopupItem target;

  @UiThread
  public DailyPopupItem_ViewBinding(DailyPopupItem target) {
    // With no separate source, the item itself is searched for the child views.
    this(target, target);
  }

  @UiThread
  public DailyPopupItem_ViewBinding(DailyPopupItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.mStatusName = Utils.findRequiredViewAsType(source, R.id.status_name, "field 'mStatusName'", TextView.class);
    target.mStatusDesc = Utils.findRequiredViewAsType(source, R.id.status_desc, "field 'mStatusDesc'", TextView.class);
    target.mStatusCheck = Utils.findRequiredViewAsType(source, R.id.status_check, "field 'mStatusCheck'", ImageView.class);
    target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'mStatusContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyPopupItem target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusName = null;
    target.mStatusDesc = null;
    target.mStatusCheck = null;
    target.mStatusContainer = null;
  }
}
