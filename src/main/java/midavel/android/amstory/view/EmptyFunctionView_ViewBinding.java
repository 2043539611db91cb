/*
 * Binds EmptyFunctionView's two TextView fields by id and clears them again on unbind.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EmptyFunctionView_ViewBinding implements Unbinder {
  private EmptyFunctionView target;

  @UiThread
  public EmptyFunctionView_ViewBinding(EmptyFunctionView target) {
    this(target, target);
  }

  @UiThread
  public EmptyFunctionView_ViewBinding(EmptyFunctionView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view found is not a
    // TextView.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mExtraFunc = Utils.findRequiredViewAsType(source, R.id.ll_extra_function, "field 'mExtraFunc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyFunctionView target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mExtraFunc = null;
  }
}
