/*
 * Adds a MessageGroupRecordFinishHolder's XRecyclerView role list, title and after-effect button
 * on top of the base header views, all required.
 */
package midavel.android.amstory.holder.message;

import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.yalantis.ucrop.R;

/**
 * Binds the role list, title and after-effect button on top of the base views.
 */
public class MessageGroupRecordFinishHolder_ViewBinding extends MessageBaseHolder_ViewBinding {
  private MessageGroupRecordFinishHolder target;

  @UiThread
  public MessageGroupRecordFinishHolder_ViewBinding(MessageGroupRecordFinishHolder target, View source) {
    super(target, source);

    // This class keeps its own target field, separate from the parent's private one, so each
    // unbind checks and clears its own reference.
    this.target = target;

    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", XRecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.cjj.R.id.title, "field 'mTitle'", TextView.class);
    target.mFuncAfterEffect = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcAfterEffect, "field 'mFuncAfterEffect'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageGroupRecordFinishHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mTitle = null;
    target.mFuncAfterEffect = null;

    // Calling the parent after clearing these fields releases the optional header views as well;
    // without this call they would stay set.
    super.unbind();
  }
}
