/*
 * Binds nine fields of UserMessageFragment from a given root, and nulls them on unbind. Four
 * TextView dots are each paired with a RelativeLayout row, for like, comment, follow and push, and
 * one more TextView serves feedback. Only the root-taking constructor exists, so the fragment must
 * supply its inflated view. unbind works once, and the second call throws because the target is
 * already cleared.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserMessageFragment_ViewBinding implements Unbinder {
  private UserMessageFragment target;

  @UiThread
  public UserMessageFragment_ViewBinding(UserMessageFragment target, View source) {
    this.target = target;

    // Each dot is looked up just before its matching row. A missing id stops binding with an
    // exception at that field, and the fields after it stay unset.
    target.mDotLike = Utils.findRequiredViewAsType(source, R.id.dotLike, "field 'mDotLike'", TextView.class);
    target.mFuncLike = Utils.findRequiredViewAsType(source, R.id.funcLike, "field 'mFuncLike'", RelativeLayout.class);
    target.mDotComment = Utils.findRequiredViewAsType(source, R.id.dotComment, "field 'mDotComment'", TextView.class);
    target.mFuncComment = Utils.findRequiredViewAsType(source, R.id.funcComment, "field 'mFuncComment'", RelativeLayout.class);
    target.mDotFollow = Utils.findRequiredViewAsType(source, R.id.dotFollow, "field 'mDotFollow'", TextView.class);
    target.mFuncNewFollow = Utils.findRequiredViewAsType(source, R.id.funcNewFollow, "field 'mFuncNewFollow'", RelativeLayout.class);
    target.mDotPush = Utils.findRequiredViewAsType(source, R.id.dotPush, "field 'mDotPush'", TextView.class);
    target.mFuncPush = Utils.findRequiredViewAsType(source, R.id.funcPush, "field 'mFuncPush'", RelativeLayout.class);
    target.mFuncFeedback = Utils.findRequiredViewAsType(source, R.id.funcFeedback, "field 'mFuncFeedback'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind fail at the check
    // above.
    this.target = null;

    target.mDotLike = null;
    target.mFuncLike = null;
    target.mDotComment = null;
    target.mFuncComment = null;
    target.mDotFollow = null;
    target.mFuncNewFollow = null;
    target.mDotPush = null;
    target.mFuncPush = null;
    target.mFuncFeedback = null;
  }
}
