/*
 * Binds the two header TextViews of ListenItemNormalStub from the source view and clears them on
 * unbind. The lookups run in field order and stop at the first view that is missing or has the
 * wrong type.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ListenItemNormalStub_ViewBinding implements Unbinder {
  private ListenItemNormalStub target;

  @UiThread
  public ListenItemNormalStub_ViewBinding(ListenItemNormalStub target, View source) {
    this.target = target;

    target.mTitleStub = Utils.findRequiredViewAsType(source, R.id.title_stub, "field 'mTitleStub'", TextView.class);
    target.mTitleStubFuncMore = Utils.findRequiredViewAsType(source, R.id.title_stub_func_more, "field 'mTitleStubFuncMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenItemNormalStub target = this.target;
    // A null target means unbind has already run, so this throws rather than release the binding a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleStub = null;
    target.mTitleStubFuncMore = null;
  }
}
