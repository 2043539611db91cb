/*
 * Lists original stories with cover, title and trimmed text, in one of two row forms chosen at
 * construction. With haveFunction, rows use a layout whose holder subclass also has share and
 * delete buttons, and these report SHARE or DELETE to the item-click listener. Row taps and long
 * presses report NORMAL in both forms. Because the form is fixed per adapter, every holder
 * reaching bind was made by the matching branch of onCreateViewHolder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.holder.OriginalStoryWithFunctionHolder;
import midavel.android.amstory.net.originalStory.bean.OriginalStory;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

/**
 * 描述:原创故事Adapter
 */

public class OriginalStoryAdapter extends RecyclerAdapter<OriginalStory, OriginalStoryHolder> {

    /**
     * Type codes sent to the item-click listener.
     */
    public final static int NORMAL = 0;
    public final static int SHARE = 1;
    public final static int DELETE = 2;

    /**
     * Chooses the row layout and holder type; it never changes after construction, which keeps
     * create and bind in step.
     */
    private boolean haveFunction;

    public OriginalStoryAdapter(Context mContext) {
        this(mContext, false);
    }

    public OriginalStoryAdapter(Context mContext, boolean haveFunction) {
        super(mContext);
        this.haveFunction = haveFunction;
    }

    @Override
    public OriginalStoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OriginalStoryHolder holder;

        // Both branches yield an OriginalStoryHolder; the subclass adds the function buttons.
        if (!haveFunction) {
            holder = new OriginalStoryHolder(LayoutInflater.from(context).inflate(R.layout.item_original_story_without_function, parent, false));
        } else {
            holder = new OriginalStoryWithFunctionHolder(LayoutInflater.from(context).inflate(R.layout.item_original_story, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(OriginalStoryHolder holder, int position) {
        OriginalStory item = data.get(position);

        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, NORMAL, holder);
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(holder.getLayoutPosition(), item, NORMAL, holder);
                return true;
            }
            return false;
        });

        if (haveFunction) {
            // This cast holds because onCreateViewHolder built this subclass whenever haveFunction
            // is true.
            OriginalStoryWithFunctionHolder holder1 = (OriginalStoryWithFunctionHolder) holder;
            holder1.mDelete.setOnClickListener(v -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(holder.getLayoutPosition(), item, DELETE, holder);
                }
            });
            holder1.mShare.setOnClickListener(v -> {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(holder.getLayoutPosition(), item, SHARE, holder);
                }
            });
        }

        PictureLoadKit.loadRoundImage(context, item.getCoverUrl(), holder.mAvatar, DensityUtil.dip2px(8));
        holder.mTitle.setText(item.getTitle());
        // Trims leading and trailing whitespace; the text must be non-null.
        holder.mContent.setText(item.getText().trim());
        // Blanks the date so a recycled row shows none.
        holder.mDate.setText("");

    }
}
