/*
 * Binds ExpandablePlaylist's seven view fields by id from a source view, and on unbind nulls them
 * and drops the target. The one-argument constructor uses the playlist view itself as the source,
 * which is how the two-argument form is reached.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ExpandablePlaylist_ViewBinding implements Unbinder {
  private ExpandablePlaylist target;

  @UiThread
  public ExpandablePlaylist_ViewBinding(ExpandablePlaylist target) {
    this(target, target);
  }

  @UiThread
  public ExpandablePlaylist_ViewBinding(ExpandablePlaylist target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has the wrong type, so the layout must
    // contain all seven ids, including the two taken from other libraries' R classes.
    target.mPlaylistCount = Utils.findRequiredViewAsType(source, R.id.playlistCount, "field 'mPlaylistCount'", TextView.class);
    target.mFuncTitle = Utils.findRequiredViewAsType(source, R.id.funcTitle, "field 'mFuncTitle'", LinearLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.content, "field 'mContent'", XRecyclerView.class);
    target.mItemStoryListCover = Utils.findRequiredViewAsType(source, R.id.item_story_list_cover, "field 'mItemStoryListCover'", ImageView.class);
    target.mItemStoryListTitle = Utils.findRequiredViewAsType(source, R.id.item_story_list_title, "field 'mItemStoryListTitle'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, com.google.android.material.R.id.container, "field 'mContainer'", LinearLayout.class);
    target.mFuncIcon = Utils.findRequiredViewAsType(source, R.id.funcIcon, "field 'mFuncIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandablePlaylist target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the playlist's view fields are null, so its click handlers and data callbacks
    // would fail if they still ran.
    target.mPlaylistCount = null;
    target.mFuncTitle = null;
    target.mContent = null;
    target.mItemStoryListCover = null;
    target.mItemStoryListTitle = null;
    target.mContainer = null;
    target.mFuncIcon = null;
  }
}
