/*
 * Fills and clears the nine view fields of a LikeStoryHolder. The constructor looks each id up in
 * the item view as a required view of the given type, in declaration order. unbind drops all nine
 * references and can run only once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the nine views of a liked work; all are required.
 */
public class LikeStoryHolder_ViewBinding implements Unbinder {
  private LikeStoryHolder target;

  @UiThread
  public LikeStoryHolder_ViewBinding(LikeStoryHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type. A
    // row layout missing any of the nine therefore fails at the first missing one.
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'mAuthorName'", TextView.class);
    target.mUploadTime = Utils.findRequiredViewAsType(source, R.id.upload_time, "field 'mUploadTime'", TextView.class);
    target.mAuthorTime = Utils.findRequiredViewAsType(source, R.id.author_time, "field 'mAuthorTime'", TextView.class);
    target.mAuthorHearNumber = Utils.findRequiredViewAsType(source, R.id.author_hear_number, "field 'mAuthorHearNumber'", TextView.class);
    target.mAuthorLikeNumber = Utils.findRequiredViewAsType(source, R.id.author_like_number, "field 'mAuthorLikeNumber'", TextView.class);
    target.mAuthorTag1 = Utils.findRequiredViewAsType(source, R.id.author_tag1, "field 'mAuthorTag1'", TextView.class);
    target.mAuthorTag2 = Utils.findRequiredViewAsType(source, R.id.author_tag2, "field 'mAuthorTag2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeStoryHolder target = this.target;
    // A second unbind throws IllegalStateException instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the check above catches any repeat.
    this.target = null;

    target.mIcon = null;
    target.mUserName = null;
    target.mAuthorName = null;
    target.mUploadTime = null;
    target.mAuthorTime = null;
    target.mAuthorHearNumber = null;
    target.mAuthorLikeNumber = null;
    target.mAuthorTag1 = null;
    target.mAuthorTag2 = null;
  }
}
