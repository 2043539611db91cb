/*
 * Looks up a RoleChoosePopup's list, title text, search field and close icon by id from the given
 * root view and stores them in its fields. unbind() nulls those four fields once and then refuses
 * a repeat call. Any id that is missing, or a view whose type differs from the field's, throws
 * during construction.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

public class RoleChoosePopup_ViewBinding implements Unbinder {
  private RoleChoosePopup target;

  @UiThread
  public RoleChoosePopup_ViewBinding(RoleChoosePopup target, View source) {
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mSearchContent = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.search_content, "field 'mSearchContent'", EditText.class);
    target.mFuncClose = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_close, "field 'mFuncClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoleChoosePopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes any second unbind() throw at the check above.
    this.target = null;

    target.mContent = null;
    target.mTitle = null;
    target.mSearchContent = null;
    target.mFuncClose = null;
  }
}
