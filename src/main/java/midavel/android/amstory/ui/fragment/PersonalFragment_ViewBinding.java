/*
 * Connects a PersonalFragment to its inflated layout. The constructor finds each required view in
 * source by resource id, stores it in a fragment field, and attaches click listeners that pass
 * clicks to the fragment's onDelClick or onClick. The view fields of this object exist only so
 * that unbind can later detach those listeners. unbind undoes the constructor: it nulls every
 * fragment field it set and clears every listener, and it works only once for each binding.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;
import midavel.android.amstory.view.ExpandablePlaylist;
import midavel.android.amstory.view.TitleBar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private PersonalFragment target;

  /**
   * Each of these eight View fields holds a view that got a click listener in the constructor.
   * They are set once there and read only by unbind, which removes the listener and clears the
   * field.
   */
  private View tvDelView;

  private View myWorksView;

  private View myDraftView;

  private View myDiaryView;

  private View myOriginalStoryView;

  private View fansFuncView;

  private View followerFuncView;

  private View emptyBadgeFuncView;

  /**
   * The constructor must run on the main thread. The lookups run in order, so a missing or wrongly
   * typed view throws partway through and leaves the earlier fragment fields already assigned.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    target.mPersonalMedalContent = Utils.findRequiredViewAsType(source, R.id.personal_medal_content,
        "field 'mPersonalMedalContent'", XRecyclerView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.userSex, "field 'mSex'", ImageView.class);
    target.mUserFansCount = Utils.findRequiredViewAsType(source, R.id.userFansCount, "field 'mUserFansCount'", TextView.class);
    target.mUserFollowerCount = Utils.findRequiredViewAsType(source, R.id.userFollowerCount, "field 'mUserFollowerCount'", TextView.class);
    // tv_del is both a field and a click target. It is found as a plain View, then cast into
    // mTvDel, and that same view gets the listener and is kept in tvDelView.
    view = Utils.findRequiredView(source, R.id.tv_del, "field 'mTvDel' and method 'onDelClick'");
    target.mTvDel = Utils.castView(view, R.id.tv_del, "field 'mTvDel'", TextView.class);
    tvDelView = view;
    // Repeated clicks that arrive too quickly are dropped by the debouncing listener, and each
    // accepted click reaches the fragment through doClick.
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
    target.mWorkCount = Utils.findRequiredViewAsType(source, R.id.workCount, "field 'mWorkCount'", TextView.class);
    target.mListenTv = Utils.findRequiredViewAsType(source, R.id.listenCount, "field 'mListenTv'", TextView.class);
    target.mCalendarTv = Utils.findRequiredViewAsType(source, R.id.calendarCount, "field 'mCalendarTv'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.mBadgeCount = Utils.findRequiredViewAsType(source, R.id.badge_count, "field 'mBadgeCount'", TextView.class);
    target.mBabyContainer = Utils.findRequiredViewAsType(source, R.id.babyContainer, "field 'mBabyContainer'", RelativeLayout.class);
    target.mBabyEmptyContainer = Utils.findRequiredViewAsType(source, R.id.babyEmptyContainer, "field 'mBabyEmptyContainer'", RelativeLayout.class);
    target.mFuncAddBaby = Utils.findRequiredViewAsType(source, R.id.funcAddBaby, "field 'mFuncAddBaby'", ImageView.class);
    target.mFuncEditBaby = Utils.findRequiredViewAsType(source, R.id.funcEditBaby, "field 'mFuncEditBaby'", ImageView.class);
    target.mEmptyBadge = Utils.findRequiredViewAsType(source, R.id.emptyBadge, "field 'mEmptyBadge'", RelativeLayout.class);
    target.mPlaylist = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'mPlaylist'", ExpandablePlaylist.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'mSignature'", TextView.class);
    // Unlike its neighbours, this view is looked up without a type cast.
    target.mUserMessageDot = Utils.findRequiredView(source, R.id.userMessageDot, "field 'mUserMessageDot'");
    target.mContentVIP = Utils.findRequiredViewAsType(source, R.id.contentVIP, "field 'mContentVIP'", TextView.class);
    target.mFuncVIP = Utils.findRequiredViewAsType(source, R.id.funcVIP, "field 'mFuncVIP'", RelativeLayout.class);
    // The seven views from here on have no field in the fragment. They are looked up only to
    // attach listeners, and all of them call the same onClick. That handler gets the clicked view
    // p0, which is the only way it can tell them apart.
    view = Utils.findRequiredView(source, R.id.myWorks, "method 'onClick'");
    myWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myDraft, "method 'onClick'");
    myDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myDiary, "method 'onClick'");
    myDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myOriginalStory, "method 'onClick'");
    myOriginalStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fansFunc, "method 'onClick'");
    fansFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followerFunc, "method 'onClick'");
    followerFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyBadgeFunc, "method 'onClick'");
    emptyBadgeFuncView = view;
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
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to the views of a layout it no
    // longer shows.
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
    target.mWorkCount = null;
    target.mListenTv = null;
    target.mCalendarTv = null;
    target.mTitle = null;
    target.mBadgeCount = null;
    target.mBabyContainer = null;
    target.mBabyEmptyContainer = null;
    target.mFuncAddBaby = null;
    target.mFuncEditBaby = null;
    target.mEmptyBadge = null;
    target.mPlaylist = null;
    target.mNestedScrollView = null;
    target.mSignature = null;
    target.mUserMessageDot = null;
    target.mContentVIP = null;
    target.mFuncVIP = null;

    // Each anonymous listener captures target. Removing the listeners stops the views from keeping
    // the fragment reachable and stops a later click from calling into an unbound fragment.
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    myWorksView.setOnClickListener(null);
    myWorksView = null;
    myDraftView.setOnClickListener(null);
    myDraftView = null;
    myDiaryView.setOnClickListener(null);
    myDiaryView = null;
    myOriginalStoryView.setOnClickListener(null);
    myOriginalStoryView = null;
    fansFuncView.setOnClickListener(null);
    fansFuncView = null;
    followerFuncView.setOnClickListener(null);
    followerFuncView = null;
    emptyBadgeFuncView.setOnClickListener(null);
    emptyBadgeFuncView = null;
  }
}
