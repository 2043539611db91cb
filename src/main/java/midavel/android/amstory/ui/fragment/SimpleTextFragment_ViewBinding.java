/*
 * Assigns SimpleTextFragment's textContainer from the given root view, and fails if
 * simple_text_container is missing or is not a TextView. unbind drops both the view and the
 * target, so a second unbind throws IllegalStateException.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SimpleTextFragment_ViewBinding implements Unbinder {
  private SimpleTextFragment target;

  @UiThread
  public SimpleTextFragment_ViewBinding(SimpleTextFragment target, View source) {
    this.target = target;

    target.textContainer = Utils.findRequiredViewAsType(source, R.id.simple_text_container, "field 'textContainer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContainer = null;
  }
}
