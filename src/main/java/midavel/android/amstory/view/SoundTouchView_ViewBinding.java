/*
 * Looks up the three widgets of SoundTouchView by id, assigns them into its package-visible
 * fields, and clears them again on unbind.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class SoundTouchView_ViewBinding implements Unbinder {
  private SoundTouchView target;

  @UiThread
  public SoundTouchView_ViewBinding(SoundTouchView target) {
    // Searches from the dialog window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoundTouchView_ViewBinding(SoundTouchView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // surfaces at bind time.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
    target.mFuncCancel = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_cancel, "field 'mFuncCancel'", TextView.class);
    target.mFuncOk = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_ok, "field 'mFuncOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SoundTouchView target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mFuncCancel = null;
    target.mFuncOk = null;
  }
}
