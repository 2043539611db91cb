/*
 * Connects the detail fragment's content layout to the inflated view and releases it later. The
 * constructor sets the field. unbind clears the stored target before it clears the field, so a
 * second unbind throws.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class MyWorksDetailFragment_ViewBinding implements Unbinder {
  private MyWorksDetailFragment target;

  @UiThread
  public MyWorksDetailFragment_ViewBinding(MyWorksDetailFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if source has no view with this id.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerContentLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWorksDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
