/*
 * Binds one view, mask_container, in two ways: as the ImageView field mMaskContainer, and as a
 * click target whose taps call target.onClose through a debouncing listener. unbind clears the
 * field, removes the listener and nulls target first, so calling it twice throws
 * IllegalStateException.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MaskActivity_ViewBinding implements Unbinder {
  private MaskActivity target;

  private View maskContainerView;

  @UiThread
  public MaskActivity_ViewBinding(MaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaskActivity_ViewBinding(final MaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView comes before castView because the same view is used both as the field and
    // as the click target; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.mask_container, "field 'mMaskContainer' and method 'onClose'");
    target.mMaskContainer = Utils.castView(view, R.id.mask_container, "field 'mMaskContainer'", ImageView.class);
    maskContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaskContainer = null;

    maskContainerView.setOnClickListener(null);
    maskContainerView = null;
  }
}
