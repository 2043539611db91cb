/*
 * Feeds playlist entries to a ListView, showing each entry's cover and name in an item_story_list
 * row. It keeps the list it is given by reference, so when the owner changes that list and calls
 * notifyDataSetChanged, the rows reflect the change.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.net.playlist.bean.PlayList;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 播放列表适配器
 */
public class PlayListAdapter extends BaseAdapter {
    public static final String TAG = "PlayListAdapter";
    /**
     * Held weakly so the adapter does not keep the context alive; it is read again on each inflate
     * and image load.
     */
    WeakReference<Context> weakReference;
    private List<PlayList> playLists;

    public PlayListAdapter(Context context, List<PlayList> playLists) {
        this.weakReference = new WeakReference<>(context);
        this.playLists = playLists;
    }

    @Override
    public int getCount() {
        return playLists.size();
    }

    @Override
    public PlayList getItem(int position) {
        return playLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlayListViewHolder holder;
        if (convertView != null) {
            // Recycled rows carry their holder in the view tag, which avoids repeating
            // findViewById on every bind.
            holder = (PlayListViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_story_list,parent,false);
            holder = new PlayListViewHolder(convertView);
            convertView.setTag(holder);
        }
        PlayList playList = playLists.get(position);
        // The cover and title are set on every call, including recycled rows, so a reused row
        // never shows the previous entry.
        PictureLoadKit.loadImage(weakReference.get(),playList.getCover(), holder.itemStoryListCover);
        holder.itemStoryListTitle.setText(playList.getName());
        return convertView;
    }

    class PlayListViewHolder{
        ImageView itemStoryListCover;
        TextView itemStoryListTitle;

        public PlayListViewHolder(View convertView) {
            itemStoryListCover = convertView.findViewById(R.id.item_story_list_cover);
            itemStoryListTitle = convertView.findViewById(R.id.item_story_list_title);
        }
    }
}
