/*
 * Binds each Story of a story set into an item_album cell with its title and pre-cover image. A
 * click listener is attached only if a callback is registered at bind time, and it passes the
 * position, the story and the holder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.AlbumHolder;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 故事集中所有故事的展示
 */
public class StorySetAdapter extends RecyclerAdapter<Story, AlbumHolder> {
    public StorySetAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, final int i) {
        // The entry is dereferenced directly, so the list must hold no null items.
        final Story story = data.get(i);
        holder.mItemTitle.setText(story.getTitle());
        PictureLoadKit.loadImage(context, story.getPreCoverUrl(), holder.mItemCover);
        // A callback registered after a row was bound reaches that row only once the row is bound
        // again.
        if (getRecItemClick() != null) {
            holder.itemView.setOnClickListener(view -> getRecItemClick().onItemClick(i, story, 0, holder));
        }
    }
}
