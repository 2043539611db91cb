/*
 * Binds RelevantActivity's title, comment list, comment buttons, empty view and containers to
 * their views by id, and clears them again in unbind. No listeners are attached, so the only state
 * kept here is the activity reference.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RelevantActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * released.
   */
  private RelevantActivity target;

  /**
   * The decor view is the search root, so the content view must be set before this runs.
   */
  @UiThread
  public RelevantActivity_ViewBinding(RelevantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required and type-checked; a missing id or a view of another class stops
   * binding.
   */
  @UiThread
  public RelevantActivity_ViewBinding(RelevantActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.mCommentContent = Utils.findRequiredViewAsType(source, R.id.commentContent, "field 'mCommentContent'", XRecyclerView.class);
    target.mFuncCommitComment = Utils.findRequiredViewAsType(source, R.id.funcCommitComment, "field 'mFuncCommitComment'", ImageView.class);
    target.mFuncCommitCommentPlus = Utils.findRequiredViewAsType(source, R.id.funcCommitCommentPlus, "field 'mFuncCommitCommentPlus'", ImageView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", CardView.class);
    target.mCommentContainer = Utils.findRequiredViewAsType(source, R.id.commentContainer, "field 'mCommentContainer'", FrameLayout.class);
    target.mCommentHeader = Utils.findRequiredViewAsType(source, R.id.commentHeader, "field 'mCommentHeader'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelevantActivity target = this.target;
    // Calling unbind twice throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only references are dropped here; with no listeners set, there is nothing else to detach.
    target.titleTv = null;
    target.frameLayout = null;
    target.mCommentContent = null;
    target.mFuncCommitComment = null;
    target.mFuncCommitCommentPlus = null;
    target.mEmptyView = null;
    target.mCommentContainer = null;
    target.mCommentHeader = null;
  }
}
