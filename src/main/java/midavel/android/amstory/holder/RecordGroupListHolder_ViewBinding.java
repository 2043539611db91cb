/*
 * Looks up the avatar and story name views in a row by id and stores them in a
 * RecordGroupListHolder, throwing if either is missing or has another type. unbind clears both
 * fields, and a second call throws because target is already null.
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

public class RecordGroupListHolder_ViewBinding implements Unbinder {
  private RecordGroupListHolder target;

  @UiThread
  public RecordGroupListHolder_ViewBinding(RecordGroupListHolder target, View source) {
    this.target = target;

    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mStoryName = Utils.findRequiredViewAsType(source, R.id.storyName, "field 'mStoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordGroupListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mStoryName = null;
  }
}
