/*
 * Fills the six view fields of a StoryWorksHolder by looking each id up in the given source view,
 * and clears them on unbind. Each lookup is required, so a row layout missing an id or holding a
 * view of another type fails when the holder is built instead of leaving a null field.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryWorksHolder_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it so a repeat call can be detected.
   */
  private StoryWorksHolder target;

  @UiThread
  public StoryWorksHolder_ViewBinding(StoryWorksHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mListenCount = Utils.findRequiredViewAsType(source, R.id.listenCount, "field 'mListenCount'", TextView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'mLikeCount'", TextView.class);
    target.stubCrownMark = Utils.findRequiredViewAsType(source, R.id.stubCrownMark, "field 'stubCrownMark'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and nulling this.target first makes a second unbind throw
    // IllegalStateException instead of clearing the fields twice.
    StoryWorksHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mDuration = null;
    target.mUserName = null;
    target.mListenCount = null;
    target.mLikeCount = null;
    target.stubCrownMark = null;
  }
}
