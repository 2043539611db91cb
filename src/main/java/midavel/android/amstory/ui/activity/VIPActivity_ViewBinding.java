/*
 * Binds the VIPActivity view fields to their layout views and clears them again. The constructor
 * fills the nine @BindView fields from a source view, and unbind sets the same nine back to null,
 * failing if called twice.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VIPActivity_ViewBinding implements Unbinder {
  private VIPActivity target;

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target) {
    // With no source view given, the activity window's decor view is used as the root for the id
    // lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPActivity_ViewBinding(VIPActivity target, View source) {
    this.target = target;

    // mBgStub is declared as plain View, so it is looked up without a type check. Every other
    // field is checked against its class and fails with the quoted field name if it is missing or
    // of a different type.
    target.mBgStub = Utils.findRequiredView(source, R.id.bgStub, "field 'mBgStub'");
    target.mFuncBack = Utils.findRequiredViewAsType(source, R.id.func_back, "field 'mFuncBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
    target.mUserNameMix = Utils.findRequiredViewAsType(source, R.id.userNameMix, "field 'mUserNameMix'", TextView.class);
    target.mVipExpireInfo = Utils.findRequiredViewAsType(source, R.id.vipExpireInfo, "field 'mVipExpireInfo'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPActivity target = this.target;
    // The target reference is cleared first, so a second unbind sees null and throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgStub = null;
    target.mFuncBack = null;
    target.mTitle = null;
    target.mAvatar = null;
    target.mGender = null;
    target.mUserNameMix = null;
    target.mVipExpireInfo = null;
    target.mIndicator = null;
    target.mViewPager = null;
  }
}
