/*
 * Connects WorkListFragment's view fields to views under the given source view, and routes clicks
 * on the new-list view to onNewStoryList. unbind nulls every bound field and detaches that click
 * listener, so each binding is built once and unbound once.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WorkListFragment_ViewBinding implements Unbinder {
  private WorkListFragment target;

  /**
   * Kept apart from the fragment's field so that unbind can still remove the click listener after
   * that field is nulled.
   */
  private View storyListFuncNewView;

  @UiThread
  public WorkListFragment_ViewBinding(final WorkListFragment target, View source) {
    this.target = target;

    target.mItemStoryListCover = Utils.findRequiredViewAsType(source, R.id.item_story_list_cover, "field 'mItemStoryListCover'", ImageView.class);
    target.mItemStoryListTitle = Utils.findRequiredViewAsType(source, R.id.item_story_list_title, "field 'mItemStoryListTitle'", TextView.class);
    target.mStoryListContent = Utils.findRequiredViewAsType(source, R.id.play_list_menu, "field 'mStoryListContent'", ListView.class);
    View view;
    // Looked up as a plain View because only click handling is needed; the description names both
    // the field and the method that depend on it.
    view = Utils.findRequiredView(source, R.id.story_list_func_new, "field 'mStoryListFuncNew' and method 'onNewStoryList'");
    target.mStoryListFuncNew = view;
    storyListFuncNewView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has just handled, so
    // a quick double tap does not open the dialog twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemStoryListCover = null;
    target.mItemStoryListTitle = null;
    target.mStoryListContent = null;
    target.mStoryListFuncNew = null;
    target.mTitleTv = null;

    // Removing the listener lets the view drop the anonymous listener, which holds a reference to
    // the fragment.
    storyListFuncNewView.setOnClickListener(null);
    storyListFuncNewView = null;
  }
}
