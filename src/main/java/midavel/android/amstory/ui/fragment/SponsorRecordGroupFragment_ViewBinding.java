/*
 * Binds SponsorRecordGroupFragment's mContent field to the content view of the inflated layout and
 * clears it again on unbind. The required-view lookup fails if the id is missing or belongs to a
 * view of another type. Calling unbind a second time throws IllegalStateException.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class SponsorRecordGroupFragment_ViewBinding implements Unbinder {
  private SponsorRecordGroupFragment target;

  @UiThread
  public SponsorRecordGroupFragment_ViewBinding(SponsorRecordGroupFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorRecordGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
