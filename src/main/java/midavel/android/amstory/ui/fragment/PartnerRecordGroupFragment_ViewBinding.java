/*
 * Connects the partner list's content layout to the inflated view and releases it later. The
 * constructor sets the field. unbind nulls the target before clearing, so calling unbind twice
 * throws.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class PartnerRecordGroupFragment_ViewBinding implements Unbinder {
  private PartnerRecordGroupFragment target;

  @UiThread
  public PartnerRecordGroupFragment_ViewBinding(PartnerRecordGroupFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerRecordGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
