/*
 * Attaches the views of an OthersActivity profile screen to the activity's fields, and wires click
 * handling for the follow area, the fans area and the close button. The constructor searches a
 * source view for each id; a missing id or a wrong view type makes the lookup throw. It stores
 * each view in the target, and keeps the three clickable views in private fields. Every listener
 * forwards to target.onClick with the clicked view, so one handler serves all three. unbind nulls
 * the target's view fields first, then removes the three listeners. It may run only once.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class OthersActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; that null is the marker a second unbind call checks.
   */
  private OthersActivity target;

  /**
   * Holds the follow view so its listener can be removed after target.mPersonFollow is already
   * null.
   */
  private View view2131624254;

  /**
   * Holds the fans view for the same cleanup in unbind.
   */
  private View view2131624256;

  /**
   * Holds the close button view for the same cleanup in unbind.
   */
  private View view2131624260;

  @UiThread
  public OthersActivity_ViewBinding(OthersActivity target) {
    // Searches the whole window's decor view, which only works once the activity's content view
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OthersActivity_ViewBinding(final OthersActivity target, View source) {
    // Kept first so that unbind can reach the activity even if the fields are later reassigned.
    this.target = target;

    View view;
    // findRequiredViewAsType checks the found view against the given class, here the circular
    // image view type, and throws on a mismatch.
    target.mOthersHeadIcon = Utils.findRequiredViewAsType(source, R.id.others_head_icon, "field 'mOthersHeadIcon'", CircleImageView.class);
    target.mPersonFollowNum = Utils.findRequiredViewAsType(source, R.id.person_follow_num, "field 'mPersonFollowNum'", TextView.class);
    // Lookup and cast are split because this view becomes both a field and a listener target. The
    // description string names the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.person_follow, "field 'mPersonFollow' and method 'onClick'");
    target.mPersonFollow = Utils.castView(view, R.id.person_follow, "field 'mPersonFollow'", LinearLayout.class);
    view2131624254 = view;
    // Follow clicks go through a debouncing listener, which filters out rapid repeats before
    // target.onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonFansNum = Utils.findRequiredViewAsType(source, R.id.person_fans_num, "field 'mPersonFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_fans, "field 'mPersonFans' and method 'onClick'");
    target.mPersonFans = Utils.castView(view, R.id.person_fans, "field 'mPersonFans'", LinearLayout.class);
    view2131624256 = view;
    // Fans clicks use the same debouncing forward to the shared onClick, so the activity must tell
    // them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mOthersName = Utils.findRequiredViewAsType(source, R.id.others_name, "field 'mOthersName'", TextView.class);
    target.mOthersGender = Utils.findRequiredViewAsType(source, R.id.others_gender, "field 'mOthersGender'", ImageView.class);
    target.mBlurBackground = Utils.findRequiredViewAsType(source, R.id.blurBackground, "field 'mBlurBackground'", ImageView.class);
    target.mLlTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'mLlTag'", LinearLayout.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'mRlHead'", RelativeLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mInteractImage = Utils.findRequiredViewAsType(source, R.id.interactImage, "field 'mInteractImage'", ImageView.class);
    target.mInteractContent = Utils.findRequiredViewAsType(source, R.id.interactContent, "field 'mInteractContent'", TextView.class);
    // Bound only as a field. No click handling is attached to it here, unlike the follow and fans
    // areas.
    target.mFuncInteract = Utils.findRequiredViewAsType(source, R.id.funcInteract, "field 'mFuncInteract'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbarName = Utils.findRequiredViewAsType(source, R.id.toolbarName, "field 'mToolbarName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    view2131624260 = view;
    // The close button also forwards to the shared onClick handler, with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserBabyName = Utils.findRequiredViewAsType(source, R.id.userBabyName, "field 'mUserBabyName'", TextView.class);
    target.mUserBabySex = Utils.findRequiredViewAsType(source, R.id.userBabySex, "field 'mUserBabySex'", TextView.class);
    target.mUserBabyAge = Utils.findRequiredViewAsType(source, R.id.userBabyAge, "field 'mUserBabyAge'", TextView.class);
    // Bound as a plain field with no listener. Any click behaviour for it must be set up by the
    // activity itself.
    target.mFuncAddToPlaylist = Utils.findRequiredViewAsType(source, R.id.funcAddToPlaylist, "field 'mFuncAddToPlaylist'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OthersActivity target = this.target;
    // Guards against a second call, whose view references would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the bindings count as released from this point on.
    this.target = null;

    target.mOthersHeadIcon = null;
    target.mPersonFollowNum = null;
    target.mPersonFollow = null;
    target.mPersonFansNum = null;
    target.mPersonFans = null;
    target.mViewPager = null;
    target.mOthersName = null;
    target.mOthersGender = null;
    target.mBlurBackground = null;
    target.mLlTag = null;
    target.mRlHead = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mInteractImage = null;
    target.mInteractContent = null;
    target.mFuncInteract = null;
    target.mAppBar = null;
    target.mToolbarName = null;
    target.mClose = null;
    target.mUserBabyName = null;
    target.mUserBabySex = null;
    target.mUserBabyAge = null;
    target.mFuncAddToPlaylist = null;

    // Listeners are removed because each anonymous listener captures the activity, and views left
    // holding them would keep it reachable.
    view2131624254.setOnClickListener(null);
    view2131624254 = null;
    view2131624256.setOnClickListener(null);
    view2131624256 = null;
    view2131624260.setOnClickListener(null);
    view2131624260 = null;
  }
}
