/*
 * Looks up both title TextViews of a TellStoryNormalStub under source and stores them on the
 * holder; unbind sets them back to null and drops the holder, after which another unbind throws.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TellStoryNormalStub_ViewBinding implements Unbinder {
  private TellStoryNormalStub target;

  @UiThread
  public TellStoryNormalStub_ViewBinding(TellStoryNormalStub target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, naming the field in the message.
    target.mTitleStub = Utils.findRequiredViewAsType(source, R.id.title_stub, "field 'mTitleStub'", TextView.class);
    target.mTitleStubFuncMore = Utils.findRequiredViewAsType(source, R.id.title_stub_func_more, "field 'mTitleStubFuncMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TellStoryNormalStub target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleStub = null;
    target.mTitleStubFuncMore = null;
  }
}
