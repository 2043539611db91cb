/*
 * Connects `WorkListFragment`'s view fields to views found by id under a root view, and routes
 * clicks on the "new" view to `onNewStoryList`. Each lookup throws if a required view is missing
 * or has the wrong type, and `unbind` clears every reference again.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WorkListFragment_ViewBinding implements Unbinder {
  private WorkListFragment target;

  /**
   * Kept so `unbind` can detach the click listener it set.
   */
  private View view2131624773;

  @UiThread
  public WorkListFragment_ViewBinding(final WorkListFragment target, View source) {
    this.target = target;

    View view;
    target.mItemStoryListCover = Utils.findRequiredViewAsType(source, R.id.item_story_list_cover, "field 'mItemStoryListCover'", ImageView.class);
    target.mItemStoryListTitle = Utils.findRequiredViewAsType(source, R.id.item_story_list_title, "field 'mItemStoryListTitle'", TextView.class);
    target.mStoryListContent = Utils.findRequiredViewAsType(source, R.id.play_list_menu, "field 'mStoryListContent'", ListView.class);
    view = Utils.findRequiredView(source, R.id.story_list_func_new, "field 'mStoryListFuncNew' and method 'onNewStoryList'");
    target.mStoryListFuncNew = view;
    view2131624773 = view;
    // The debouncing listener ignores rapid repeated clicks, so a quick double tap does not run
    // `onNewStoryList` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewStoryList(p0);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'mTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkListFragment target = this.target;
    // A second `unbind` call fails here, because the first call already cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemStoryListCover = null;
    target.mItemStoryListTitle = null;
    target.mStoryListContent = null;
    target.mStoryListFuncNew = null;
    target.mTitleTv = null;

    // Removing the listener also drops the anonymous listener's captured reference to the
    // fragment.
    view2131624773.setOnClickListener(null);
    view2131624773 = null;
  }
}
