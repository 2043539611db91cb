/*
 * Binds and clears the twelve view fields of a MyWorksHolder. ButterKnife.bind on that holder
 * creates this class with the row view. Every field is required, so a row layout that lacks any
 * one id fails the whole bind rather than leaving a null field.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The holder being bound. It is set in the constructor and nulled by the first unbind, which is
 * how a second unbind is detected.
 */
public class MyWorksHolder_ViewBinding implements Unbinder {
  private MyWorksHolder target;

  @UiThread
  public MyWorksHolder_ViewBinding(MyWorksHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is not
    // found or the view has the wrong class, for example a share view that is not a LinearLayout.
    target.mUserLikeTime = Utils.findRequiredViewAsType(source, R.id.user_like_time, "field 'mUserLikeTime'", TextView.class);
    target.mUserLikeIcon = Utils.findRequiredViewAsType(source, R.id.user_like_icon, "field 'mUserLikeIcon'", ImageView.class);
    target.mUserLikeAuthor = Utils.findRequiredViewAsType(source, R.id.user_like_author, "field 'mUserLikeAuthor'", TextView.class);
    target.mUserAuthorTime = Utils.findRequiredViewAsType(source, R.id.user_author_time, "field 'mUserAuthorTime'", TextView.class);
    target.mStubListenCount = Utils.findRequiredViewAsType(source, R.id.stub_listen_count, "field 'mStubListenCount'", ImageView.class);
    target.mUserLikeListenin = Utils.findRequiredViewAsType(source, R.id.user_like_listenin, "field 'mUserLikeListenin'", TextView.class);
    target.mStubLikeCount = Utils.findRequiredViewAsType(source, R.id.stub_like_count, "field 'mStubLikeCount'", ImageView.class);
    target.mUserLikeNumber = Utils.findRequiredViewAsType(source, R.id.user_like_number, "field 'mUserLikeNumber'", TextView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", LinearLayout.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'mFeedback'", LinearLayout.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDelete'", LinearLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local first so the binding's own reference can be cleared before the
    // holder's fields are nulled.
    MyWorksHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserLikeTime = null;
    target.mUserLikeIcon = null;
    target.mUserLikeAuthor = null;
    target.mUserAuthorTime = null;
    target.mStubListenCount = null;
    target.mUserLikeListenin = null;
    target.mStubLikeCount = null;
    target.mUserLikeNumber = null;
    target.mShare = null;
    target.mFeedback = null;
    target.mDelete = null;
    target.mFlowLayout = null;
  }
}
