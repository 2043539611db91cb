/*
 * Fills and clears the nine view fields of a HotUserListNormalHolder. The constructor looks up
 * each id under the source view and assigns the matching field; unbind nulls them all and then
 * refuses any further call.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotUserListNormalHolder_ViewBinding implements Unbinder {
  private HotUserListNormalHolder target;

  @UiThread
  public HotUserListNormalHolder_ViewBinding(HotUserListNormalHolder target, View source) {
    this.target = target;

    // All lookups are required and typed. Here mRank must be a TextView, whereas
    // HotUserListTop3Holder binds the same rank id as an ImageView, so each holder needs its own
    // layout for that id.
    target.mRank = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRank'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
    target.mBabyGender = Utils.findRequiredViewAsType(source, R.id.babyGender, "field 'mBabyGender'", ImageView.class);
    target.mBabyAge = Utils.findRequiredViewAsType(source, R.id.babyAge, "field 'mBabyAge'", TextView.class);
    target.mFollowerCount = Utils.findRequiredViewAsType(source, R.id.followerCount, "field 'mFollowerCount'", TextView.class);
    target.mBabyInfoContainer = Utils.findRequiredViewAsType(source, R.id.babyInfoContainer, "field 'mBabyInfoContainer'", LinearLayout.class);
    target.mFuncFollow = Utils.findRequiredViewAsType(source, R.id.func_follow, "field 'mFuncFollow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotUserListNormalHolder target = this.target;
    // target is the only state: it is set once in the constructor and cleared here first, so a
    // second unbind throws IllegalStateException before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRank = null;
    target.mAvatar = null;
    target.mGender = null;
    target.mUserName = null;
    target.mBabyGender = null;
    target.mBabyAge = null;
    target.mFollowerCount = null;
    target.mBabyInfoContainer = null;
    target.mFuncFollow = null;
  }
}
