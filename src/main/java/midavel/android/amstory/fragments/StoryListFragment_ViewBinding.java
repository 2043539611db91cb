/*
 * Links StoryListFragment to its layout. The constructor finds four views by id, stores them in
 * the fragment's fields, and attaches a click listener that calls onNewStoryList. unbind clears
 * those fields and then detaches the listener. The new-story view is also kept in this object,
 * because the fragment's field is already null when the listener is removed.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StoryListFragment_ViewBinding implements Unbinder {
  private StoryListFragment target;

  /**
   * Held here so that unbind can still reach the view after nulling the fragment's field.
   */
  private View storyListFuncNewView;

  @UiThread
  public StoryListFragment_ViewBinding(final StoryListFragment target, View source) {
    this.target = target;

    target.mItemStoryListCover = Utils.findRequiredViewAsType(source, R.id.item_story_list_cover, "field 'mItemStoryListCover'", ImageView.class);
    target.mItemStoryListTitle = Utils.findRequiredViewAsType(source, R.id.item_story_list_title, "field 'mItemStoryListTitle'", TextView.class);
    target.mStoryListContent = Utils.findRequiredViewAsType(source, R.id.story_list_content, "field 'mStoryListContent'", XRecyclerView.class);
    // One lookup serves both the field and the click method; the description names both for the
    // error raised if the id is missing.
    View view = Utils.findRequiredView(source, R.id.story_list_func_new, "field 'mStoryListFuncNew' and method 'onNewStoryList'");
    target.mStoryListFuncNew = view;
    storyListFuncNewView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so onNewStoryList is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewStoryList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryListFragment target = this.target;
    // A second unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemStoryListCover = null;
    target.mItemStoryListTitle = null;
    target.mStoryListContent = null;
    target.mStoryListFuncNew = null;

    // Removing the listener drops the captured fragment reference, so the view no longer holds the
    // fragment after unbinding.
    storyListFuncNewView.setOnClickListener(null);
    storyListFuncNewView = null;
  }
}
