/*
 * Binds PictureMixTextFragment's only view field, mContent, to the XRecyclerView with id content
 * in source. unbind clears that field and sets target to null, so a second unbind throws
 * IllegalStateException.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class PictureMixTextFragment_ViewBinding implements Unbinder {
  private PictureMixTextFragment target;

  @UiThread
  public PictureMixTextFragment_ViewBinding(PictureMixTextFragment target, View source) {
    this.target = target;

    // This lookup throws if source has no view with this id or if the view is not an
    // XRecyclerView.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureMixTextFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
