/*
 * Looks up the views of MPlayerActivity's layout under a root view, stores them in the activity's
 * fields, and routes their clicks to the activity. Three views (mpv, back, playlist) call onClick
 * and the five function buttons call onFuncClick, all through debouncing listeners. Each clickable
 * view is also kept in a field of this binder so that unbind can detach its listener later. The
 * constructor must run after the layout has been inflated, and unbind may run only once: it clears
 * the activity's fields, then the listeners, and a second call throws.
 */
package midavel.android.amstory;

import midavel.android.amstory.customview.playerview.MusicPlayerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private MPlayerActivity target;

  /**
   * The clickable views are held here as well as in the activity so that unbind can still reach
   * them after it has nulled the activity's fields.
   */
  private View viewMpv;

  private View viewBack;

  private View viewPlaylist;

  private View viewPlayerLike;

  private View viewAddStorySet;

  private View viewTimer;

  private View viewPrev;

  private View viewStatus;

  private View viewNext;

  @UiThread
  public MPlayerActivity_ViewBinding(MPlayerActivity target) {
    // Searches from the window's decor view, so the whole window is covered; the activity's
    // content view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MPlayerActivity_ViewBinding(final MPlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the hierarchy; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.mpv, "field 'mpv' and method 'onClick'");
    // castView checks that the found view really is a MusicPlayerView before assigning it.
    target.mpv = Utils.castView(view, R.id.mpv, "field 'mpv'", MusicPlayerView.class);
    viewMpv = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks, so one quick double tap
    // reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views have no click handler, so they are only fetched with a type check and no
    // binder field keeps them.
    target.mTextViewSong = Utils.findRequiredViewAsType(source, R.id.textViewSong, "field 'mTextViewSong'", TextView.class);
    target.mTextViewSinger = Utils.findRequiredViewAsType(source, R.id.textViewSinger, "field 'mTextViewSinger'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.playlist, "field 'mPlayList' and method 'onClick'");
    target.mPlayList = Utils.castView(view, R.id.playlist, "field 'mPlayList'", ImageView.class);
    viewPlaylist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPlayerBg = Utils.findRequiredViewAsType(source, R.id.player_bg, "field 'mPlayerBg'", ImageView.class);
    // All five function buttons share onFuncClick, so that method has to tell them apart by the
    // view it is passed, for example by its id.
    view = Utils.findRequiredView(source, R.id.func_player_like, "field 'mFuncPlayerLike' and method 'onFuncClick'");
    target.mFuncPlayerLike = Utils.castView(view, R.id.func_player_like, "field 'mFuncPlayerLike'", ImageView.class);
    viewPlayerLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_add_story_set, "field 'mFuncPlayerAddStorySet' and method 'onFuncClick'");
    target.mFuncPlayerAddStorySet = Utils.castView(view, R.id.func_player_add_story_set, "field 'mFuncPlayerAddStorySet'", ImageView.class);
    viewAddStorySet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_timer, "field 'mFuncPlayerTimer' and method 'onFuncClick'");
    target.mFuncPlayerTimer = Utils.castView(view, R.id.func_player_timer, "field 'mFuncPlayerTimer'", ImageView.class);
    viewTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_prev, "field 'mFuncPlayerPrev' and method 'onFuncClick'");
    target.mFuncPlayerPrev = Utils.castView(view, R.id.func_player_prev, "field 'mFuncPlayerPrev'", ImageView.class);
    viewPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_status, "field 'mFuncPlayerStatus' and method 'onFuncClick'");
    target.mFuncPlayerStatus = Utils.castView(view, R.id.func_player_status, "field 'mFuncPlayerStatus'", ImageView.class);
    viewStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.func_player_next, "field 'mFuncPlayerNext' and method 'onFuncClick'");
    target.mFuncPlayerNext = Utils.castView(view, R.id.func_player_next, "field 'mFuncPlayerNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFuncClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MPlayerActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a failure in the steps below still leaves this binder marked
    // as unbound.
    this.target = null;

    target.mpv = null;
    target.mTextViewSong = null;
    target.mTextViewSinger = null;
    target.mRootView = null;
    target.mBack = null;
    target.mPlayList = null;
    target.mPlayerBg = null;
    target.mFuncPlayerLike = null;
    target.mFuncPlayerAddStorySet = null;
    target.mFuncPlayerTimer = null;
    target.mFuncPlayerPrev = null;
    target.mFuncPlayerStatus = null;
    target.mFuncPlayerNext = null;

    // Removing the listeners matters because each anonymous listener captures the activity, and
    // the views would otherwise keep it reachable.
    viewMpv.setOnClickListener(null);
    viewMpv = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewPlaylist.setOnClickListener(null);
    viewPlaylist = null;
    viewPlayerLike.setOnClickListener(null);
    viewPlayerLike = null;
    viewAddStorySet.setOnClickListener(null);
    viewAddStorySet = null;
    viewTimer.setOnClickListener(null);
    viewTimer = null;
    viewPrev.setOnClickListener(null);
    viewPrev = null;
    viewStatus.setOnClickListener(null);
    viewStatus = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
