/*
 * Fills the four view fields of a PlayListViewViewHolder from its row view and clears them again
 * on unbind. Each instance serves one holder and can be unbound only once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlayListViewViewHolder_ViewBinding implements Unbinder {
  private PlayListViewViewHolder target;

  @UiThread
  public PlayListViewViewHolder_ViewBinding(PlayListViewViewHolder target, View source) {
    this.target = target;

    // All four lookups are required, so a row layout without item_playlist_del, for example,
    // throws IllegalStateException here instead of leaving the field null.
    target.mItemPlaylistPlayingIcon = Utils.findRequiredViewAsType(source, R.id.item_playlist_playing_icon, "field 'mItemPlaylistPlayingIcon'", ImageView.class);
    target.mItemPlaylistName = Utils.findRequiredViewAsType(source, R.id.item_playlist_name, "field 'mItemPlaylistName'", TextView.class);
    target.mItemPlaylistReader = Utils.findRequiredViewAsType(source, R.id.item_playlist_reader, "field 'mItemPlaylistReader'", TextView.class);
    target.mItemPlaylistDel = Utils.findRequiredViewAsType(source, R.id.item_playlist_del, "field 'mItemPlaylistDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListViewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemPlaylistPlayingIcon = null;
    target.mItemPlaylistName = null;
    target.mItemPlaylistReader = null;
    target.mItemPlaylistDel = null;
  }
}
