/*
 * Butter Knife binding that copies the three required views from the inflated layout into the
 * fragment's fields, then nulls them on unbind.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserInfoBabyDetailFragment_ViewBinding implements Unbinder {
  private UserInfoBabyDetailFragment target;

  @UiThread
  public UserInfoBabyDetailFragment_ViewBinding(UserInfoBabyDetailFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has a different type, and the message names the
    // field.
    target.mUserInfoBabyList = Utils.findRequiredViewAsType(source, R.id.user_info_baby_list, "field 'mUserInfoBabyList'", XRecyclerView.class);
    target.mUserInfoBabySelect = Utils.findRequiredViewAsType(source, R.id.user_info_baby_select, "field 'mUserInfoBabySelect'", TextView.class);
    target.mUserInfoBabyAdd = Utils.findRequiredViewAsType(source, R.id.user_info_baby_add, "field 'mUserInfoBabyAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoBabyDetailFragment target = this.target;
    // Unbind works once: the target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInfoBabyList = null;
    target.mUserInfoBabySelect = null;
    target.mUserInfoBabyAdd = null;
  }
}
