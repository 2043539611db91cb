/*
 * Displays playlists as a cover and a name per row. Taps and long presses go to the base adapter's
 * item-click callback with the position captured at bind time, a type of 0 and the holder. Images
 * load through PictureLoadKit from each playlist's cover address.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 播放列表
 */
public class PlayListRecAdapter extends RecyclerAdapter<PlayList, PlayListRecAdapter.PlayListViewHolder> {
    public static final String TAG = "PlayListRecAdapter";

    public PlayListRecAdapter(Context context) {
        super(context);
    }

    @Override
    public PlayListRecAdapter.PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_story_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayListRecAdapter.PlayListViewHolder holder, int position) {
        PlayList playList = getDataSource().get(position);
        PictureLoadKit.loadImage(context, playList.getCover(), holder.itemStoryListCover);
        holder.itemStoryListTitle.setText(playList.getName());
        // The position comes from the bind call, so it can be stale if items move without a
        // rebind.
        holder.itemView.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                //点击事件回调
                getRecItemClick().onItemClick(position, playList, 0, holder);
            }
        });
        //长按事件
        holder.itemView.setOnLongClickListener(view -> {
            // A long press is consumed only when a callback exists; otherwise returning false lets
            // the default long-press handling run.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(position, playList, 0, holder);
                return true;
            }
            return false;
        });
    }

    /**
     * Holds the cover and title views, found once per inflated row so binding does not repeat the
     * lookups.
     */
    public class PlayListViewHolder extends RecyclerView.ViewHolder {

        ImageView itemStoryListCover;
        TextView itemStoryListTitle;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            itemStoryListCover = (ImageView) itemView.findViewById(R.id.item_story_list_cover);
            itemStoryListTitle = (TextView) itemView.findViewById(R.id.item_story_list_title);
        }
    }
}
