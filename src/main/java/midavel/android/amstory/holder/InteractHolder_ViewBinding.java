/*
 * Fills and clears the view fields of an InteractHolder. ButterKnife.bind on an InteractHolder
 * finds this class by name and calls its constructor with the row view. The constructor looks up
 * each field in that row, and unbind sets the fields back to null so the holder no longer keeps
 * those views.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class InteractHolder_ViewBinding implements Unbinder {
  private InteractHolder target;

  @UiThread
  public InteractHolder_ViewBinding(InteractHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, quoting the field string, if the id is
    // missing from the row or the view there is not of the given class.
    target.mItmeInteractIcon = Utils.findRequiredViewAsType(source, R.id.itme_interact_icon, "field 'mItmeInteractIcon'", CircleImageView.class);
    target.mUserGender = Utils.findRequiredViewAsType(source, R.id.user_gender, "field 'mUserGender'", ImageView.class);
    target.mItmeInteractUserName = Utils.findRequiredViewAsType(source, R.id.itme_interact_user_name, "field 'mItmeInteractUserName'", TextView.class);
    target.mItmeInteractUserGuanzhu = Utils.findRequiredViewAsType(source, R.id.itme_interact_user_guanzhu, "field 'mItmeInteractUserGuanzhu'", TextView.class);
    target.mItmeInteractUserFans = Utils.findRequiredViewAsType(source, R.id.itme_interact_user_fans, "field 'mItmeInteractUserFans'", TextView.class);
    target.mWorkCount = Utils.findRequiredViewAsType(source, R.id.work_count, "field 'mWorkCount'", TextView.class);
    // Optional lookups leave the field null when the id is absent, matching the @Nullable fields
    // on the holder.
    target.mItemInteractImg = Utils.findOptionalViewAsType(source, R.id.item_interact_img, "field 'mItemInteractImg'", ImageView.class);
    target.mFuncCheck = Utils.findOptionalViewAsType(source, R.id.funcCheck, "field 'mFuncCheck'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractHolder target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItmeInteractIcon = null;
    target.mUserGender = null;
    target.mItmeInteractUserName = null;
    target.mItmeInteractUserGuanzhu = null;
    target.mItmeInteractUserFans = null;
    target.mWorkCount = null;
    target.mItemInteractImg = null;
    target.mFuncCheck = null;
    target.mContainer = null;
  }
}
