/*
 * Connects OthersActivity's profile-screen fields to their views and wires three of them, follow,
 * fans and close, to the activity's onClick. The constructor looks up each id in the given root
 * view, casts it to the field's declared type, and writes it into the activity. Views with a
 * listener are also kept in private fields. unbind nulls all twenty-five activity fields, then
 * detaches and forgets those three listeners. Construct first, unbind once.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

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
   * Holds the activity between construction and unbind; null afterwards, which unbind uses to
   * reject a repeat call.
   */
  private OthersActivity target;

  /**
   * Only the three clickable views are remembered, since unbind needs them to remove their
   * listeners.
   */
  private View personFollowView;
  private View personFansView;
  private View closeView;

  /**
   * Uses the window's decor view as the root, so every id must already exist in the inflated
   * content.
   */
  @UiThread
  public OthersActivity_ViewBinding(OthersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final so the anonymous listeners below can call back into it.
   */
  @UiThread
  public OthersActivity_ViewBinding(final OthersActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped, cast into the activity field, given a
    // listener, then saved.
    View view;
    // Required lookups stop binding on a missing id or a wrong type, naming the field from the
    // quoted text.
    target.mOthersHeadIcon = Utils.findRequiredViewAsType(source, R.id.others_head_icon, "field 'mOthersHeadIcon'", CircleImageView.class);
    target.mPersonFollowNum = Utils.findRequiredViewAsType(source, R.id.person_follow_num, "field 'mPersonFollowNum'", TextView.class);
    // Follow and fans both report to onClick with the tapped view, so the handler must distinguish
    // them by that view.
    view = Utils.findRequiredView(source, R.id.person_follow, "field 'mPersonFollow' and method 'onClick'");
    target.mPersonFollow = Utils.castView(view, R.id.person_follow, "field 'mPersonFollow'", LinearLayout.class);
    personFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPersonFansNum = Utils.findRequiredViewAsType(source, R.id.person_fans_num, "field 'mPersonFansNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_fans, "field 'mPersonFans' and method 'onClick'");
    target.mPersonFans = Utils.castView(view, R.id.person_fans, "field 'mPersonFans'", LinearLayout.class);
    personFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager, header, tabs, interaction row and baby details get no listener here, only a
    // reference.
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
    target.mFuncInteract = Utils.findRequiredViewAsType(source, R.id.funcInteract, "field 'mFuncInteract'", LinearLayout.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBarLayout.class);
    target.mToolbarName = Utils.findRequiredViewAsType(source, R.id.toolbarName, "field 'mToolbarName'", TextView.class);
    // Close is the third view routed to onClick, alongside follow and fans.
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserBabyName = Utils.findRequiredViewAsType(source, R.id.userBabyName, "field 'mUserBabyName'", TextView.class);
    target.mUserBabySex = Utils.findRequiredViewAsType(source, R.id.userBabySex, "field 'mUserBabySex'", TextView.class);
    target.mUserBabyAge = Utils.findRequiredViewAsType(source, R.id.userBabyAge, "field 'mUserBabyAge'", TextView.class);
    target.mFuncAddToPlaylist = Utils.findRequiredViewAsType(source, R.id.funcAddToPlaylist, "field 'mFuncAddToPlaylist'", FrameLayout.class);
    // The badge list is bound as XRecyclerView, so its field must accept that type for the cast to
    // succeed.
    target.mBadgeList = Utils.findRequiredViewAsType(source, R.id.badge_list, "field 'mBadgeList'", XRecyclerView.class);
    target.mBadgeInfo = Utils.findRequiredViewAsType(source, R.id.badge_info, "field 'mBadgeInfo'", TextView.class);
  }

  /**
   * Nulls every bound field on the activity and removes the three listeners; valid only once per
   * instance.
   */
  @Override
  @CallSuper
  public void unbind() {
    OthersActivity target = this.target;
    // Repeat calls throw rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any call after this one fails at the check above.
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
    target.mBadgeList = null;
    target.mBadgeInfo = null;

    // The listeners capture the activity, so detaching them stops the views keeping it reachable.
    personFollowView.setOnClickListener(null);
    personFollowView = null;
    personFansView.setOnClickListener(null);
    personFansView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
