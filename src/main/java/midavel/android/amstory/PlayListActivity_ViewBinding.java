/*
 * Connects the five annotated view fields of PlayListActivity to views in its layout, and clears
 * them again. The one-argument constructor searches the window's decor view. unbind nulls each
 * field and the stored target, so it works only once; a second call throws IllegalStateException.
 */
package midavel.android.amstory;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayListActivity_ViewBinding implements Unbinder {
  private PlayListActivity target;

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has another type, so the
    // layout must contain each of these ids.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
    target.playlistIv = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'playlistIv'", ImageView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.coverIv, "field 'coverIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.mStoryListEmptyView = Utils.findRequiredViewAsType(source, R.id.story_list_empty_view, "field 'mStoryListEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.playlistIv = null;
    target.coverIv = null;
    target.titleTv = null;
    target.mStoryListEmptyView = null;
  }
}
