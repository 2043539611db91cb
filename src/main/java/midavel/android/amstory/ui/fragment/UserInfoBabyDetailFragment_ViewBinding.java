/*
 * Fills the ViewPager, select text and add image fields of a UserInfoBabyDetailFragment from the
 * view tree given to the constructor, and nulls them in unbind. The fragment's listeners and
 * adapters reach the views through these fields, so the fields hold views only between
 * construction and the single allowed unbind call.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserInfoBabyDetailFragment_ViewBinding implements Unbinder {
  private UserInfoBabyDetailFragment target;

  @UiThread
  public UserInfoBabyDetailFragment_ViewBinding(UserInfoBabyDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type.
    target.mUserInfoBabyList = Utils.findRequiredViewAsType(source, R.id.user_info_baby_list, "field 'mUserInfoBabyList'", ViewPager.class);
    target.mUserInfoBabySelect = Utils.findRequiredViewAsType(source, R.id.user_info_baby_select, "field 'mUserInfoBabySelect'", TextView.class);
    target.mUserInfoBabyAdd = Utils.findRequiredViewAsType(source, R.id.user_info_baby_add, "field 'mUserInfoBabyAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoBabyDetailFragment target = this.target;
    // A second unbind call fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInfoBabyList = null;
    target.mUserInfoBabySelect = null;
    target.mUserInfoBabyAdd = null;
  }
}
