/*
 * Shows TagRelation items from the base RecyclerAdapter's data list, each with an icon, the tag
 * text and the number of stories under it. A tapped item, with its position and holder, goes to
 * the adapter's item-click listener when one is set.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.WorkTagItemHolder;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 作品标签列表（搜索结果、更多热门标签）
 */
public class WorkTagAdapter extends RecyclerAdapter<TagRelation, WorkTagItemHolder> {

    public WorkTagAdapter(Context context) {
        super(context);
    }

    @Override
    public WorkTagItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkTagItemHolder(LayoutInflater.from(context).inflate(R.layout.item_work_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(WorkTagItemHolder holder, int position) {
        final TagRelation tag = data.get(position);
        PictureLoadKit.loadImage(context, tag.getIconUrl(), holder.workTagCover);
        holder.workTagTitle.setText(tag.getContent());
        // A work count of 12 shows as "12篇故事".
        holder.workTagStoryCount.setText(tag.getWorkNum() + "篇故事");
        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                // This passes the layout position read at tap time, the tag captured at bind time,
                // the literal 0 and the holder.
                getRecItemClick().onItemClick(holder.getLayoutPosition(), tag, 0, holder);
            }
        });
    }
}
