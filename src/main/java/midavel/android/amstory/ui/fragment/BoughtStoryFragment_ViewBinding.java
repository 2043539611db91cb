/*
 * Connects BoughtStoryFragment's mContent field to the R.id.content view and clears the field
 * again. The constructor looks the view up in the given root as an XRecyclerContentLayout. unbind
 * nulls the field and succeeds only once per binding.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class BoughtStoryFragment_ViewBinding implements Unbinder {
  private BoughtStoryFragment target;

  @UiThread
  public BoughtStoryFragment_ViewBinding(BoughtStoryFragment target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoughtStoryFragment target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
