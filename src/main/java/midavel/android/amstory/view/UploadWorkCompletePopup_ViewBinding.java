/*
 * Wires a story cover image and three share TextViews of an UploadWorkCompletePopup to its fields,
 * and nulls them in unbind so the popup keeps no view references after teardown. The binding holds
 * the popup until then, and unbind can be called only once.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UploadWorkCompletePopup_ViewBinding implements Unbinder {
  private UploadWorkCompletePopup target;

  @UiThread
  public UploadWorkCompletePopup_ViewBinding(UploadWorkCompletePopup target) {
    // Defaults the lookup root to the popup window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadWorkCompletePopup_ViewBinding(UploadWorkCompletePopup target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; the quoted
    // name labels the field in the exception raised when the view is missing or of another type.
    target.mStoryCover = Utils.findRequiredViewAsType(source, R.id.storyCover, "field 'mStoryCover'", ImageView.class);
    target.mShareWechat = Utils.findRequiredViewAsType(source, R.id.share_wechat, "field 'mShareWechat'", TextView.class);
    target.mShareMoment = Utils.findRequiredViewAsType(source, R.id.share_moment, "field 'mShareMoment'", TextView.class);
    target.mShareWeibo = Utils.findRequiredViewAsType(source, R.id.share_weibo, "field 'mShareWeibo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadWorkCompletePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used, so a later unbind hits the
    // check above.
    this.target = null;

    target.mStoryCover = null;
    target.mShareWechat = null;
    target.mShareMoment = null;
    target.mShareWeibo = null;
  }
}
