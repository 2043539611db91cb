/*
 * Binds the views of one list-item holder using Butter Knife. The constructor looks up ten child
 * views of the given source view by resource id and stores each one in a field of the holder.
 * unbind() sets those same fields back to null. The binding works one way: construct it once per
 * source view, then call unbind at most once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OtherWorksHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in. It is kept until unbind(); null here means the bindings
   * were already cleared.
   */
  private OtherWorksHolder target;

  @UiThread
  public OtherWorksHolder_ViewBinding(OtherWorksHolder target, View source) {
    this.target = target;

    // Each lookup casts to the given class. A missing id or a view of the wrong type fails
    // immediately, and the failure message names the field.
    target.mUserLikeTime = Utils.findRequiredViewAsType(source, R.id.user_like_time, "field 'mUserLikeTime'", TextView.class);
    target.mUserLikeIcon = Utils.findRequiredViewAsType(source, R.id.user_like_icon, "field 'mUserLikeIcon'", ImageView.class);
    target.mUserLikeAuthor = Utils.findRequiredViewAsType(source, R.id.user_like_author, "field 'mUserLikeAuthor'", TextView.class);
    target.mUserAuthorTime = Utils.findRequiredViewAsType(source, R.id.user_author_time, "field 'mUserAuthorTime'", TextView.class);
    target.mStubListenCount = Utils.findRequiredViewAsType(source, R.id.stub_listen_count, "field 'mStubListenCount'", ImageView.class);
    target.mUserLikeListenin = Utils.findRequiredViewAsType(source, R.id.user_like_listenin, "field 'mUserLikeListenin'", TextView.class);
    target.mStubLikeCount = Utils.findRequiredViewAsType(source, R.id.stub_like_count, "field 'mStubLikeCount'", ImageView.class);
    target.mUserLikeNumber = Utils.findRequiredViewAsType(source, R.id.user_like_number, "field 'mUserLikeNumber'", TextView.class);
    target.mUserLikeTag1 = Utils.findRequiredViewAsType(source, R.id.user_like_tag1, "field 'mUserLikeTag1'", TextView.class);
    target.mUserLikeTag2 = Utils.findRequiredViewAsType(source, R.id.user_like_tag2, "field 'mUserLikeTag2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherWorksHolder target = this.target;
    // The target is read into a local and then cleared before the fields are nulled. A second call
    // therefore finds null and throws instead of silently doing nothing.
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
    target.mUserLikeTag1 = null;
    target.mUserLikeTag2 = null;
  }
}
