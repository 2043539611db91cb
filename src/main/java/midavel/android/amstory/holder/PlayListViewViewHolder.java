/*
 * Holds one play-list row: a playing-indicator icon, name and reader texts, and a delete icon.
 * ButterKnife binds all of them from the row view in the constructor, and the fields are left
 * public for an adapter to fill.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PlayListViewViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_playlist_playing_icon)
    public ImageView mItemPlaylistPlayingIcon;
    @BindView(R.id.item_playlist_name)
    public TextView mItemPlaylistName;
    @BindView(R.id.item_playlist_reader)
    public TextView mItemPlaylistReader;
    @BindView(R.id.item_playlist_del)
    public ImageView mItemPlaylistDel;

    public PlayListViewViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
