/*
 * Looks up the content image, share row and feedback frame of a PopupShareView under a given root
 * and assigns them to its fields. unbind() sets the fields back to null.
 */
package midavel.android.amstory.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class PopupShareView_ViewBinding implements Unbinder {
  private PopupShareView target;

  @UiThread
  public PopupShareView_ViewBinding(PopupShareView target) {
    // The view itself is the search root, because PopupShareView inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public PopupShareView_ViewBinding(PopupShareView target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has a different class.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", ImageView.class);
    target.mFuncShare = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_share, "field 'mFuncShare'", LinearLayout.class);
    target.mFuncFeedback = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_feedback, "field 'mFuncFeedback'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupShareView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so a repeated unbind() throws rather than clearing the
    // fields again.
    this.target = null;

    target.mContent = null;
    target.mFuncShare = null;
    target.mFuncFeedback = null;
  }
}
