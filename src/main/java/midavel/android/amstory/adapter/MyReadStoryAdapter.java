/*
 * Lists stories the user has read, each with cover, title and formatted update time. A tap on the
 * row reports TYPE_NORMAL and a tap on the function button reports TYPE_WRITE_NOTE to the
 * item-click listener. It builds on the app's own RecyclerAdapter, whose holder inflates the given
 * layout itself.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.adapter.RecyclerAdapter;
import midavel.android.amstory.holder.MyReadStoryHolder;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DateKit;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class MyReadStoryAdapter extends RecyclerAdapter<Story, MyReadStoryHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WRITE_NOTE = 1;

    public MyReadStoryAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public MyReadStoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyReadStoryHolder(parent, R.layout.item_my_read_story);
    }

    @Override
    public void onBindViewHolder(@NonNull MyReadStoryHolder holder, int position) {
        Story story = data.get(position);
        PictureLoadKit.loadImage(context, story.getCoverUrl(), holder.mCover);
        holder.mTitle.setText(story.getTitle());
        holder.mTime.setText(DateKit.getTime(story.getUpdateTime()));
        // Listeners are set only if a callback exists at bind time. They pass the position
        // captured at bind, not the holder's position at click time.
        if (getRecItemClick() != null) {
            holder.mFunc.setOnClickListener(v -> getRecItemClick().onItemClick(position, story, TYPE_WRITE_NOTE, null));
            holder.itemView.setOnClickListener(v -> getRecItemClick().onItemClick(position, story, TYPE_NORMAL, null));
        }
    }
}
