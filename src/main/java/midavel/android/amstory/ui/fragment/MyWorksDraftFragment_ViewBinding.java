/*
 * Connects the draft fragment's content layout to the inflated view and releases it later. The
 * constructor sets the field. unbind nulls the target first, so calling it twice throws instead of
 * clearing again.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MyWorksDraftFragment_ViewBinding implements Unbinder {
  private MyWorksDraftFragment target;

  @UiThread
  public MyWorksDraftFragment_ViewBinding(MyWorksDraftFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id, so the layout must contain it.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksDraftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
