/*
 * Fills and clears the six @BindView fields of UserBabyEditItem. Because the card itself holds its
 * inflated layout, the one-argument constructor passes the target as its own search root, which is
 * what ButterKnife.bind(this) in the card relies on. Every lookup is required, so a layout missing
 * one of the ids fails at construction rather than leaving a null field.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserBabyEditItem_ViewBinding implements Unbinder {
  private UserBabyEditItem target;

  @UiThread
  public UserBabyEditItem_ViewBinding(UserBabyEditItem target) {
    this(target, target);
  }

  @UiThread
  public UserBabyEditItem_ViewBinding(UserBabyEditItem target, View source) {
    this.target = target;

    target.mFuncEdit = Utils.findRequiredViewAsType(source, R.id.func_edit, "field 'mFuncEdit'", ImageView.class);
    target.mItemBabyPic = Utils.findRequiredViewAsType(source, R.id.item_baby_pic, "field 'mItemBabyPic'", ImageView.class);
    target.mItemBabyName = Utils.findRequiredViewAsType(source, R.id.item_baby_name, "field 'mItemBabyName'", TextView.class);
    target.mItemBabyBirth = Utils.findRequiredViewAsType(source, R.id.item_baby_birth, "field 'mItemBabyBirth'", TextView.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.infoContainer, "field 'mInfoContainer'", LinearLayout.class);
    target.mStatusChecked = Utils.findRequiredViewAsType(source, R.id.status_checked, "field 'mStatusChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBabyEditItem target = this.target;
    // A second call throws because the first cleared target; after that the binding keeps no
    // reference to the card.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFuncEdit = null;
    target.mItemBabyPic = null;
    target.mItemBabyName = null;
    target.mItemBabyBirth = null;
    target.mInfoContainer = null;
    target.mStatusChecked = null;
  }
}
