/*
 * Binds each annotated view field of SpecifyInfoActivity to a view looked up by id under a root
 * view, and clears them again on unbind. The one-argument constructor searches the activity's
 * window decor view. The two-argument constructor accepts any root view. unbind may run only once,
 * because the target reference is cleared on the first call.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SpecifyInfoActivity_ViewBinding implements Unbinder {
  /**
   * A null target means the bindings have already been cleared; unbind checks for this.
   */
  private SpecifyInfoActivity target;

  @UiThread
  public SpecifyInfoActivity_ViewBinding(SpecifyInfoActivity target) {
    // The lookups succeed only after the activity's layout has been set. Before that, the required
    // views are missing and the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecifyInfoActivity_ViewBinding(SpecifyInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type. The title id is
    // resolved through the imported com.cjj R class; the others use midavel.android.amstory.R.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    // Fields are assigned in the same order as their declarations in SpecifyInfoActivity. Each
    // must match the view class declared there.
    target.mUserInfoUserAvatar = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_user_avatar, "field 'mUserInfoUserAvatar'", CircleImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_name, "field 'mUserName'", TextView.class);
    target.mUserInfoName = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_name, "field 'mUserInfoName'", EditText.class);
    target.mUserInfoNameContainer = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_name_container, "field 'mUserInfoNameContainer'", LinearLayout.class);
    target.mUserInfoBirthday = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_birthday, "field 'mUserInfoBirthday'", TextView.class);
    target.mUserInfoSex = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_sex, "field 'mUserInfoSex'", TextView.class);
    target.mUserInfoCity = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_city, "field 'mUserInfoCity'", TextView.class);
    target.mUserInfoSignature = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_signature, "field 'mUserInfoSignature'", EditText.class);
    target.mSignatureRemaining = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.signature_remaining, "field 'mSignatureRemaining'", TextView.class);
    target.mFuncNext = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.func_next, "field 'mFuncNext'", Button.class);
    target.mUserInfoMobile = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_mobile, "field 'mUserInfoMobile'", TextView.class);
    target.mFuncJump = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.funcJump, "field 'mFuncJump'", TextView.class);
    target.mUserInfoMobileContainer = Utils.findRequiredViewAsType(source, midavel.android.amstory.R.id.user_info_mobile_container, "field 'mUserInfoMobileContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is set to null before the views are released.
    // A second call therefore hits the null check and throws IllegalStateException.
    SpecifyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen view fields bound in the constructor are set to null. Code in
    // SpecifyInfoActivity that touches them after this point will fail with a
    // NullPointerException.
    target.mTitle = null;
    target.mUserInfoUserAvatar = null;
    target.mUserName = null;
    target.mUserInfoName = null;
    target.mUserInfoNameContainer = null;
    target.mUserInfoBirthday = null;
    target.mUserInfoSex = null;
    target.mUserInfoCity = null;
    target.mUserInfoSignature = null;
    target.mSignatureRemaining = null;
    target.mFuncNext = null;
    target.mUserInfoMobile = null;
    target.mFuncJump = null;
    target.mUserInfoMobileContainer = null;
  }
}
