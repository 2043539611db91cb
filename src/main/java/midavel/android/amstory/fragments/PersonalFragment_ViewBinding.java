/*
 * Connects PersonalFragment's view fields to the views in its inflated layout and wires its click
 * handling. The tv_del view routes to onDelClick. myWorks, myDraft, myDiary, myOriginalStory,
 * fansFunc, followerFunc and emptyBadgeFunc all route to onClick, which receives the clicked view.
 * Each clickable view is kept in its own field so unbind can remove its listener. The constructor
 * needs a source view that holds every required id, and unbind reverses the binding once.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.view.ExpandablePlaylist;
import midavel.android.amstory.view.TitleBar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  /**
   * The eight View fields each hold one view that was given a click listener, so unbind can detach
   * every listener it added.
   */
  private View view2131624665;

  private View view2131624659;

  private View view2131624660;

  private View view2131624661;

  private View view2131624662;

  private View view2131624645;

  private View view2131624646;

  private View view2131624669;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    // view is reused for each clickable lookup and then stored in that view's own field.
    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.mPersonalMedalContent = Utils.findRequiredViewAsType(source, R.id.personal_medal_content, "field 'mPersonalMedalContent'", XRecyclerView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'mSex'", ImageView.class);
    target.mUserFansCount = Utils.findRequiredViewAsType(source, R.id.userFansCount, "field 'mUserFansCount'", TextView.class);
    target.mUserFollowerCount = Utils.findRequiredViewAsType(source, R.id.userFollowerCount, "field 'mUserFollowerCount'", TextView.class);
    // tv_del is both a field and a click target. It is found once as a plain View, cast for
    // mTvDel, and then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'mTvDel' and method 'onDelClick'");
    target.mTvDel = Utils.castView(view, R.id.tv_del, "field 'mTvDel'", TextView.class);
    view2131624665 = view;
    // A debounced listener forwards the clicked view to onDelClick, so a quick double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelClick(p0);
      }
    });
    target.mUserBaByName = Utils.findRequiredViewAsType(source, R.id.user_babyName, "field 'mUserBaByName'", TextView.class);
    target.mUserBaBySex = Utils.findRequiredViewAsType(source, R.id.user_babySex, "field 'mUserBaBySex'", ImageView.class);
    target.mUserBaByBirthday = Utils.findRequiredViewAsType(source, R.id.user_babyBirthday, "field 'mUserBaByBirthday'", TextView.class);
    target.mPersonFuncEdit = Utils.findRequiredViewAsType(source, R.id.person_func_edit, "field 'mPersonFuncEdit'", ImageView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.readTime, "field 'mTimeTv'", TextView.class);
    target.mListenTv = Utils.findRequiredViewAsType(source, R.id.listenCount, "field 'mListenTv'", TextView.class);
    target.mCalendarTv = Utils.findRequiredViewAsType(source, R.id.calendarCount, "field 'mCalendarTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mBadgeCount = Utils.findRequiredViewAsType(source, R.id.badge_count, "field 'mBadgeCount'", TextView.class);
    target.mBabyContainer = Utils.findRequiredViewAsType(source, R.id.babyContainer, "field 'mBabyContainer'", LinearLayout.class);
    target.mBabyEmptyContainer = Utils.findRequiredViewAsType(source, R.id.babyEmptyContainer, "field 'mBabyEmptyContainer'", RelativeLayout.class);
    target.mFuncAddBaby = Utils.findRequiredViewAsType(source, R.id.funcAddBaby, "field 'mFuncAddBaby'", ImageView.class);
    target.mEmptyBadge = Utils.findRequiredViewAsType(source, R.id.emptyBadge, "field 'mEmptyBadge'", RelativeLayout.class);
    target.mPlaylist = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'mPlaylist'", ExpandablePlaylist.class);
    // The remaining clickable views have no field on the fragment. They all share onClick, so
    // onClick must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.myWorks, "method 'onClick'");
    view2131624659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myDraft, "method 'onClick'");
    view2131624660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myDiary, "method 'onClick'");
    view2131624661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myOriginalStory, "method 'onClick'");
    view2131624662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansFunc, "method 'onClick'");
    view2131624645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followerFunc, "method 'onClick'");
    view2131624646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyBadgeFunc, "method 'onClick'");
    view2131624669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    this.target = null;

    // Nulling the fields drops the fragment's references to views of the destroyed layout.
    target.mPersonalMedalContent = null;
    target.mAvatar = null;
    target.mSex = null;
    target.mUserFansCount = null;
    target.mUserFollowerCount = null;
    target.mTvDel = null;
    target.mUserBaByName = null;
    target.mUserBaBySex = null;
    target.mUserBaByBirthday = null;
    target.mPersonFuncEdit = null;
    target.mTimeTv = null;
    target.mListenTv = null;
    target.mCalendarTv = null;
    target.mTitle = null;
    target.mBadgeCount = null;
    target.mBabyContainer = null;
    target.mBabyEmptyContainer = null;
    target.mFuncAddBaby = null;
    target.mEmptyBadge = null;
    target.mPlaylist = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the fragment.
    view2131624665.setOnClickListener(null);
    view2131624665 = null;
    view2131624659.setOnClickListener(null);
    view2131624659 = null;
    view2131624660.setOnClickListener(null);
    view2131624660 = null;
    view2131624661.setOnClickListener(null);
    view2131624661 = null;
    view2131624662.setOnClickListener(null);
    view2131624662 = null;
    view2131624645.setOnClickListener(null);
    view2131624645 = null;
    view2131624646.setOnClickListener(null);
    view2131624646 = null;
    view2131624669.setOnClickListener(null);
    view2131624669 = null;
  }
}
