/*
 * ButterKnife binding for FoundDiscoveriesHolder: the constructor finds the required container
 * FrameLayout in the item view and assigns it to mContainer, and unbind clears it again.
 */
package midavel.android.amstory.holder.found;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.R;

public class FoundDiscoveriesHolder_ViewBinding implements Unbinder {
  private FoundDiscoveriesHolder target;

  @UiThread
  public FoundDiscoveriesHolder_ViewBinding(FoundDiscoveriesHolder target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundDiscoveriesHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
