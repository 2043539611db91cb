/*
 * Fills and clears the three @BindView fields of UploadWorkFailedPopup. The one-argument
 * constructor searches the dialog window's decor view, so it needs the content already set. The
 * two-argument one searches a given view, as ButterKnife.bind(this, view) in the popup does before
 * setContentView. unbind nulls the fields and the target, and calling it twice throws.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadWorkFailedPopup_ViewBinding implements Unbinder {
  private UploadWorkFailedPopup target;

  @UiThread
  public UploadWorkFailedPopup_ViewBinding(UploadWorkFailedPopup target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadWorkFailedPopup_ViewBinding(UploadWorkFailedPopup target, View source) {
    this.target = target;

    target.mStoryCover = Utils.findRequiredViewAsType(source, R.id.storyCover, "field 'mStoryCover'", ImageView.class);
    target.mFuncReUpload = Utils.findRequiredViewAsType(source, R.id.funcReUpload, "field 'mFuncReUpload'", TextView.class);
    target.mFuncFeedback = Utils.findRequiredViewAsType(source, R.id.funcFeedback, "field 'mFuncFeedback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadWorkFailedPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStoryCover = null;
    target.mFuncReUpload = null;
    target.mFuncFeedback = null;
  }
}
