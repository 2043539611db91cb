/*
 * Assigns the three action rows of a RecordFunctionListenPopupView from views found under a given
 * root, and sets them back to null on unbind().
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RecordFunctionListenPopupView_ViewBinding implements Unbinder {
  private RecordFunctionListenPopupView target;

  /**
   * There is only a two-argument constructor, because the target is not a view and the caller must
   * pass the inflated content as the root.
   */
  @UiThread
  public RecordFunctionListenPopupView_ViewBinding(RecordFunctionListenPopupView target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not a LinearLayout.
    target.mFuncListenThis = Utils.findRequiredViewAsType(source, R.id.funcListenThis, "field 'mFuncListenThis'", LinearLayout.class);
    target.mFuncListenAll = Utils.findRequiredViewAsType(source, R.id.funcListenAll, "field 'mFuncListenAll'", LinearLayout.class);
    target.mFuncReCancel = Utils.findRequiredViewAsType(source, R.id.funcReCancel, "field 'mFuncReCancel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordFunctionListenPopupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind() throw.
    this.target = null;

    target.mFuncListenThis = null;
    target.mFuncListenAll = null;
    target.mFuncReCancel = null;
  }
}
