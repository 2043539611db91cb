/*
 * Connects MPlayerActivity's player screen fields to their views and routes taps on seven of those
 * views to the activity. The constructor looks up each id in the given root view, casts it to the
 * field's type, and stores it in the activity. For clickable views it also attaches a listener and
 * keeps the view in a private field. unbind reverses this: it nulls every activity field, then
 * strips and forgets the listeners. The constructor must run before unbind, and unbind may run
 * only once per instance.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where null marks the bindings as released.
   */
  private MPlayerActivity target;

  /**
   * These seven views are kept only so unbind can detach the listeners it set; the activity's own
   * fields are cleared separately.
   */
  private View backView;
  private View playlistView;
  private View addStorySetView;
  private View timerView;
  private View prevView;
  private View statusView;
  private View nextView;

  /**
   * Searches the activity's whole window, so the content view must already be set or the required
   * lookups find nothing and fail.
   */
  @UiThread
  public MPlayerActivity_ViewBinding(MPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: an absent id or a wrong view type stops binding, and the quoted text
   * names the field in the resulting error.
   */
  @UiThread
  public MPlayerActivity_ViewBinding(final MPlayerActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view, fetched untyped so it can be cast into the
    // field, given a listener, and saved for unbind.
    View view;
    target.mTextViewSong = Utils.findRequiredViewAsType(source, R.id.textViewSong, "field 'mTextViewSong'", TextView.class);
    target.mTextViewSinger = Utils.findRequiredViewAsType(source, R.id.textViewSinger, "field 'mTextViewSinger'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    backView = view;
    // The debouncing listener filters rapid repeat taps, then passes the tapped view itself to
    // onClick, so the activity sees which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The playlist button shares onClick with back; the handler has to tell them apart by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.playlist, "field 'mPlayList' and method 'onClick'");
    target.mPlayList = Utils.castView(view, R.id.playlist, "field 'mPlayList'", ImageView.class);
    playlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The like button gets no listener here, unlike the five func_player views around it that
    // route to onFuncClick.
    target.mFuncPlayerLike = Utils.findRequiredViewAsType(source, R.id.func_player_like, "field 'mFuncPlayerLike'", ImageView.class);
    // Add-to-story-set, timer, previous, status and next all share onFuncClick rather than
    // onClick.
    view = Utils.findRequiredView(source, R.id.func_player_add_story_set, "field 'mFuncPlayerAddStorySet' and method 'onFuncClick'");
    target.mFuncPlayerAddStorySet = Utils.castView(view, R.id.func_player_add_story_set, "field 'mFuncPlayerAddStorySet'", ImageView.class);
    addStorySetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_timer, "field 'mFuncPlayerTimer' and method 'onFuncClick'");
    target.mFuncPlayerTimer = Utils.castView(view, R.id.func_player_timer, "field 'mFuncPlayerTimer'", ImageView.class);
    timerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_prev, "field 'mFuncPlayerPrev' and method 'onFuncClick'");
    target.mFuncPlayerPrev = Utils.castView(view, R.id.func_player_prev, "field 'mFuncPlayerPrev'", ImageView.class);
    prevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_status, "field 'mFuncPlayerStatus' and method 'onFuncClick'");
    target.mFuncPlayerStatus = Utils.castView(view, R.id.func_player_status, "field 'mFuncPlayerStatus'", ImageView.class);
    statusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_next, "field 'mFuncPlayerNext' and method 'onFuncClick'");
    target.mFuncPlayerNext = Utils.castView(view, R.id.func_player_next, "field 'mFuncPlayerNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    // From here on, share, the seek bar, time labels, cover, play and like count are bound without
    // listeners; any interaction with them is set up elsewhere.
    target.mFuncShare = Utils.findRequiredViewAsType(source, R.id.funcShare, "field 'mFuncShare'", ImageView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", SeekBar.class);
    target.mCurrent = Utils.findRequiredViewAsType(source, R.id.current, "field 'mCurrent'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
    target.mCircleCover = Utils.findRequiredViewAsType(source, R.id.circleCover, "field 'mCircleCover'", ImageView.class);
    target.mFuncPlay = Utils.findRequiredViewAsType(source, R.id.func_play, "field 'mFuncPlay'", ImageView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.likeCount, "field 'mLikeCount'", TextView.class);
  }

  /**
   * Releases every view reference held by the activity and detaches the listeners; after this the
   * activity's bound fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MPlayerActivity target = this.target;
    // A second call finds target already null and throws, so the owner must call this exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later call hit the check above.
    this.target = null;

    target.mTextViewSong = null;
    target.mTextViewSinger = null;
    target.mRootView = null;
    target.mBack = null;
    target.mPlayList = null;
    target.mFuncPlayerLike = null;
    target.mFuncPlayerAddStorySet = null;
    target.mFuncPlayerTimer = null;
    target.mFuncPlayerPrev = null;
    target.mFuncPlayerStatus = null;
    target.mFuncPlayerNext = null;
    target.mFuncShare = null;
    target.mProgress = null;
    target.mCurrent = null;
    target.mDuration = null;
    target.mCircleCover = null;
    target.mFuncPlay = null;
    target.mLikeCount = null;

    // Each listener captures the activity, so removing them keeps the views from holding the
    // activity after unbind.
    backView.setOnClickListener(null);
    backView = null;
    playlistView.setOnClickListener(null);
    playlistView = null;
    addStorySetView.setOnClickListener(null);
    addStorySetView = null;
    timerView.setOnClickListener(null);
    timerView = null;
    prevView.setOnClickListener(null);
    prevView = null;
    statusView.setOnClickListener(null);
    statusView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
