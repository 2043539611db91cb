/*
 * Fills and clears the five @BindView fields of UserMessageReviewFunctionView. The two-argument
 * constructor searches the given view, as the dialog's own bind call does with its freshly
 * inflated layout. The one-argument form searches the window's decor view, so it finds the ids
 * only once content has been set. The order of the lookups has no effect, since each is
 * independent.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserMessageReviewFunctionView_ViewBinding implements Unbinder {
  private UserMessageReviewFunctionView target;

  @UiThread
  public UserMessageReviewFunctionView_ViewBinding(UserMessageReviewFunctionView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageReviewFunctionView_ViewBinding(UserMessageReviewFunctionView target,
      View source) {
    this.target = target;

    target.mFuncDelete = Utils.findRequiredViewAsType(source, R.id.funcDelete, "field 'mFuncDelete'", TextView.class);
    target.mFuncCancel = Utils.findRequiredViewAsType(source, R.id.funcCancel, "field 'mFuncCancel'", TextView.class);
    target.mFuncReply = Utils.findRequiredViewAsType(source, R.id.funcReply, "field 'mFuncReply'", TextView.class);
    target.mFuncDetail = Utils.findRequiredViewAsType(source, R.id.funcDetail, "field 'mFuncDetail'", TextView.class);
    target.mFuncReport = Utils.findRequiredViewAsType(source, R.id.funcReport, "field 'mFuncReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageReviewFunctionView target = this.target;
    // unbind runs once; a repeat finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncDelete = null;
    target.mFuncCancel = null;
    target.mFuncReply = null;
    target.mFuncDetail = null;
    target.mFuncReport = null;
  }
}
