/*
 * Binds and releases the fragment's one TextView: the constructor finds simple_text_container in
 * the source view and stores it in the fragment's field, and unbind clears it.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleTextFragment_ViewBinding implements Unbinder {
  private SimpleTextFragment target;

  @UiThread
  public SimpleTextFragment_ViewBinding(SimpleTextFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no view with this id, or it is not a TextView.
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.simple_text_container, "field 'textContainer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTextFragment target = this.target;
    // Unbind works only once; target is nulled below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContainer = null;
  }
}
