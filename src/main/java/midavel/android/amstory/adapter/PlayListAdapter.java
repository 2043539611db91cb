/*
 * Shows the playback queue of stories and marks the row at the current play position with an icon
 * and accent colours. Row taps and delete taps are sent to one optional listener together with the
 * row's position at the time of the tap. Callers move the highlight through
 * updateCurrentPlayMusic, which rebinds every row.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.PlayListViewViewHolder;
import midavel.android.amstory.net.story.bean.Story;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class PlayListAdapter extends RecyclerAdapter<Story, PlayListViewViewHolder> {
    /**
     * Starts at 0, so the first row appears as playing until updateCurrentPlayMusic is called.
     */
    private int currentPlayMusicPosition = 0; //当前播放的位置
    private ItemClickListener itemClickListener;

    /**
     * Implemented by the owner of the list to react to plays and removals. It is looked up at tap
     * time, so it may be set after binding.
     */
    public interface ItemClickListener {
        void onItemClick(Story story, int position);

        void onDelClick(Story story, int position);
    }

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public PlayListViewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayListViewViewHolder(LayoutInflater.from(context).inflate(R.layout.play_list_item,null,false));

    }

    @Override
    public void onBindViewHolder(PlayListViewViewHolder itemHolder, int position) {
        Story playList = data.get(position);
        // Uses getAdapterPosition when tapped, not the bound position, so the index stays right
        // after rows are inserted or removed without a rebind.
        itemHolder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(playList, itemHolder.getAdapterPosition());
            }
        });
        // Writes the placeholder into the Story object held in the list, so later readers of that
        // story also see it instead of an empty author.
        if(TextUtils.isEmpty(playList.getAuthor())) {
            playList.setAuthor("未知");
        }
        itemHolder.mItemPlaylistName.setText(playList.getTitle());
        itemHolder.mItemPlaylistReader.setText(String.format(getString(R.string.player_reader_stub),playList.getAuthor()));
        itemHolder.mItemPlaylistDel.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onDelClick(playList, itemHolder.getAdapterPosition());
            }
        });

        // Both branches set the icon and both colours, because recycled holders may carry the
        // highlight from another row.
        if (currentPlayMusicPosition == position) {
            itemHolder.mItemPlaylistPlayingIcon.setVisibility(View.VISIBLE);
            itemHolder.mItemPlaylistName.setTextColor(context.getResources().getColor(R.color.app_normal_v3));
            itemHolder.mItemPlaylistReader.setTextColor(context.getResources().getColor(R.color.app_normal_v3));
        } else {
            itemHolder.mItemPlaylistPlayingIcon.setVisibility(View.GONE);
            itemHolder.mItemPlaylistName.setTextColor(context.getResources().getColor(R.color.normal_text_primary));
            itemHolder.mItemPlaylistReader.setTextColor(context.getResources().getColor(R.color.normal_text_secondary));
        }
    }

    /**
     * A full refresh is needed so the old row loses its highlight as well as the new row gaining
     * it.
     */
    public void updateCurrentPlayMusic(int position) {
        this.currentPlayMusicPosition = position;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
