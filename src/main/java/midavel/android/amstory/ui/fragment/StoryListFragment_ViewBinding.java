/*
 * Binds StoryListFragment's four view fields and routes clicks on the new-list view to
 * onNewStoryList; unbind reverses both steps. The clickable view is also kept in funcNewView, so
 * unbind can remove the listener after the target's fields have been cleared. Calling unbind a
 * second time throws IllegalStateException.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryListFragment_ViewBinding implements Unbinder {
  private StoryListFragment target;

  private View funcNewView;

  @UiThread
  public StoryListFragment_ViewBinding(final StoryListFragment target, View source) {
    this.target = target;

    target.mItemStoryListCover = Utils.findRequiredViewAsType(source, R.id.item_story_list_cover, "field 'mItemStoryListCover'", ImageView.class);
    target.mItemStoryListTitle = Utils.findRequiredViewAsType(source, R.id.item_story_list_title, "field 'mItemStoryListTitle'", TextView.class);
    target.mStoryListContent = Utils.findRequiredViewAsType(source, R.id.story_list_content, "field 'mStoryListContent'", XRecyclerView.class);
    // Looked up as a plain View because it fills a View field and also carries the click handler;
    // the description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.story_list_func_new, "field 'mStoryListFuncNew' and method 'onNewStoryList'");
    target.mStoryListFuncNew = view;
    funcNewView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onNewStoryList only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewStoryList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemStoryListCover = null;
    target.mItemStoryListTitle = null;
    target.mStoryListContent = null;
    target.mStoryListFuncNew = null;

    // Removing the listener releases the anonymous listener, which keeps a final reference to the
    // target.
    funcNewView.setOnClickListener(null);
    funcNewView = null;
  }
}
