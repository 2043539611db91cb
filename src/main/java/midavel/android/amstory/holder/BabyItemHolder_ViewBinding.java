/*
 * Connects a BabyItemHolder to its row layout. The constructor looks up each id under the given
 * view and stores the result in the holder's public field, and unbind clears them so the holder no
 * longer references the views.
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

public class BabyItemHolder_ViewBinding implements Unbinder {
  private BabyItemHolder target;

  @UiThread
  public BabyItemHolder_ViewBinding(BabyItemHolder target, View source) {
    this.target = target;

    target.mItemBabyPic = Utils.findRequiredViewAsType(source, R.id.item_baby_pic, "field 'mItemBabyPic'", ImageView.class);
    // The optional lookup returns null instead of throwing when func_edit is absent, which matches
    // the holder's @Nullable field. The other four lookups throw if an id is missing or names a
    // view of another class.
    target.mFuncEdit = Utils.findOptionalViewAsType(source, R.id.func_edit, "field 'mFuncEdit'", ImageView.class);
    target.mItemBabyName = Utils.findRequiredViewAsType(source, R.id.item_baby_name, "field 'mItemBabyName'", TextView.class);
    target.mItemBabyBirth = Utils.findRequiredViewAsType(source, R.id.item_baby_birth, "field 'mItemBabyBirth'", TextView.class);
    target.mStatusChecked = Utils.findRequiredViewAsType(source, R.id.status_checked, "field 'mStatusChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemBabyPic = null;
    target.mFuncEdit = null;
    target.mItemBabyName = null;
    target.mItemBabyBirth = null;
    target.mStatusChecked = null;
  }
}
