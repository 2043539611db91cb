/*
 * Fills and clears the eleven view fields of a HotUserListTop3Holder. Each construction binds one
 * holder to one row view, and unbind may run at most once for it, after which the holder's fields
 * are null.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotUserListTop3Holder_ViewBinding implements Unbinder {
  private HotUserListTop3Holder target;

  @UiThread
  public HotUserListTop3Holder_ViewBinding(HotUserListTop3Holder target, View source) {
    this.target = target;

    // Every lookup is required and cast. A missing id, or a view that does not match the field's
    // class, throws from this constructor and leaves the later fields unset.
    target.mAvatarBlur = Utils.findRequiredViewAsType(source, R.id.avatarBlur, "field 'mAvatarBlur'", ImageView.class);
    target.mUserNameMix = Utils.findRequiredViewAsType(source, R.id.userNameMix, "field 'mUserNameMix'", TextView.class);
    target.mBabyGender = Utils.findRequiredViewAsType(source, R.id.babyGender, "field 'mBabyGender'", ImageView.class);
    target.mBabyAge = Utils.findRequiredViewAsType(source, R.id.babyAge, "field 'mBabyAge'", TextView.class);
    target.mFollowerCount = Utils.findRequiredViewAsType(source, R.id.followerCount, "field 'mFollowerCount'", TextView.class);
    target.mBabyInfoContainer = Utils.findRequiredViewAsType(source, R.id.babyInfoContainer, "field 'mBabyInfoContainer'", LinearLayout.class);
    // workContainer must be the app's own FlowLayout class, not the FlexboxLayout that other
    // holders use for their containers.
    target.mWorkContainer = Utils.findRequiredViewAsType(source, R.id.workContainer, "field 'mWorkContainer'", FlowLayout.class);
    target.mFuncFollow = Utils.findRequiredViewAsType(source, R.id.func_follow, "field 'mFuncFollow'", TextView.class);
    // rank is cast to ImageView, so the layout this holder uses must declare rank as an image
    // view.
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotUserListTop3Holder target = this.target;
    // Rejects a repeated unbind. target is nulled before the fields, so this check fires on the
    // second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarBlur = null;
    target.mUserNameMix = null;
    target.mBabyGender = null;
    target.mBabyAge = null;
    target.mFollowerCount = null;
    target.mBabyInfoContainer = null;
    target.mWorkContainer = null;
    target.mFuncFollow = null;
    target.mRank = null;
    target.mAvatar = null;
    target.mGender = null;
  }
}
