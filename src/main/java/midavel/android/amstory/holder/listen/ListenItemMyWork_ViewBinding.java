/*
 * Sets ListenItemMyWork.mContent from the source view and clears it again on unbind. If
 * R.id.content is missing or is not an XRecyclerView, findRequiredViewAsType throws in the
 * constructor, so a broken layout fails at once.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class ListenItemMyWork_ViewBinding implements Unbinder {
  private ListenItemMyWork target;

  @UiThread
  public ListenItemMyWork_ViewBinding(ListenItemMyWork target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenItemMyWork target = this.target;
    // Because target is nulled right after this check, unbind works only once; a second call finds
    // null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
  }
}
