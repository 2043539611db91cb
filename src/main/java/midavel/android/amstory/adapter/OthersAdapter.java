/*
 * Adapts a list of stories to a RecyclerView with one cover-and-title item per story. A tap
 * reports the item's position to the optional callback given to setOthersCallback. The adapter
 * keeps the caller's list reference, so changes to that list show only after the caller notifies
 * the adapter.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * “其他人也在读”：横向的故事列表，点击报告位置
 */
public class OthersAdapter extends RecyclerView.Adapter<OthersAdapter.Holder> {

    public interface OthersCallback {
        void position(int position);
    }

    private Context context;
    private List<Story> stories;
    /**
     * Null until setOthersCallback is called; while it is null, taps do nothing.
     */
    private OthersCallback othersCallback;

    public OthersAdapter(Context context, List<Story> stories) {
        this.context = context;
        this.stories = stories;
    }

    public void setOthersCallback(OthersCallback othersCallback) {
        this.othersCallback = othersCallback;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_story_others, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Story story = stories.get(position);
        holder.titleTv.setText(story.getTitle());
        PictureLoadKit.loadImage(context, story.getCoverUrl(), holder.coverIv);
        // The listener is set again on every bind, so a recycled item view reports the item it now
        // shows.
        holder.itemView.setOnClickListener(v -> {
            if (othersCallback != null) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so it follows the item's current place in the layout.
                othersCallback.position(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView titleTv;

        Holder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.coverIv);
            titleTv = itemView.findViewById(R.id.titleTv);
        }
    }
}
