/*
 * Binds a FoundHotUserHolder's header row (title, subtitle, more button) and its XRecyclerView
 * user list from the given root, with every view required. unbind nulls all four fields after
 * clearing the holder reference.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

/**
 * Binds title, subtitle, more button and the user list of the hot-user block.
 */
public class FoundHotUserHolder_ViewBinding implements Unbinder {
  private FoundHotUserHolder target;

  @UiThread
  public FoundHotUserHolder_ViewBinding(FoundHotUserHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mFuncMore = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_more, "field 'mFuncMore'", TextView.class);
    // R here is the imported ucrop R class, so content resolves through it; the other ids name
    // their R class in full.
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundHotUserHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeat call hits the null check above.
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mFuncMore = null;
    target.mContent = null;
  }
}
