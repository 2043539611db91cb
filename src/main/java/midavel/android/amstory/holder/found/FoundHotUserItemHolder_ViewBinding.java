/*
 * Fills the hot-user card holder's view fields from a source view and clears them again on unbind.
 * Each lookup uses findRequiredViewAsType, which throws an exception naming the field if the id is
 * missing from the layout or belongs to another view type.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class FoundHotUserItemHolder_ViewBinding implements Unbinder {
  private FoundHotUserItemHolder target;

  @UiThread
  public FoundHotUserItemHolder_ViewBinding(FoundHotUserItemHolder target, View source) {
    this.target = target;

    target.mBackAvatar = Utils.findRequiredViewAsType(source, R.id.backAvatar, "field 'mBackAvatar'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mBabyAge = Utils.findRequiredViewAsType(source, R.id.babyAge, "field 'mBabyAge'", TextView.class);
    target.mFuncFollow = Utils.findRequiredViewAsType(source, R.id.funcFollow, "field 'mFuncFollow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundHotUserItemHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackAvatar = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mBabyAge = null;
    target.mFuncFollow = null;
  }
}
