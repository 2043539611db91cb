/*
 * Binds three child views of an UploadStatusView by resource id and clears them again. The
 * constructor looks each one up in the source view and casts it to the field's type, and unbind
 * nulls those fields and the stored target.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadStatusView_ViewBinding implements Unbinder {
  private UploadStatusView target;

  @UiThread
  public UploadStatusView_ViewBinding(UploadStatusView target, View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessage'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", HorizontalProgressBarWithNumber.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadStatusView target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mBackground = null;
    target.mProgress = null;
  }
}
