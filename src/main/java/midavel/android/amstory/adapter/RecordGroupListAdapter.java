/*
 * Lists recording groups, each as the story cover and story title. Taps and long presses go to the
 * base adapter's item-click callback with the bound position, the item, a type of 0 and no holder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.RecordGroupListHolder;
import midavel.android.amstory.net.group.bean.RecordGroupItem;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 录制群
 */
public class RecordGroupListAdapter extends RecyclerAdapter<RecordGroupItem, RecordGroupListHolder> {

    public RecordGroupListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecordGroupListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordGroupListHolder(LayoutInflater.from(context).inflate(R.layout.item_record_group_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecordGroupListHolder holder, int position) {
        RecordGroupItem item = data.get(position);
        PictureLoadKit.loadImage(context, item.getStoryCover(), holder.mAvatar);

        holder.mStoryName.setText(item.getStoryTitle());
        // Passes null as the holder, so callbacks must not depend on it. The position is the one
        // captured at bind time.
        holder.itemView.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, item, 0, null);
            }
        });

        // Returns true to consume the long press only when a callback exists; otherwise the
        // default handling proceeds.
        holder.itemView.setOnLongClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(position, item, 0, null);
                return true;
            }
            return false;
        });
    }
}
