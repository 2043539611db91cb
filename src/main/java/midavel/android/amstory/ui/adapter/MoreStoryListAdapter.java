/*
 * Binds Story items into recommend-story cards, loading each cover image and title and passing
 * taps to the registered item callback. onBindViewHolder sets the margins by position, so items
 * alternate between a left and a right column. Two private helpers build a small tag label and
 * turn an hour count into a display string.
 */
package midavel.android.amstory.ui.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.holder.MoreStoryItemHolder;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class MoreStoryListAdapter extends RecyclerAdapter<Story, MoreStoryItemHolder> {

    public MoreStoryListAdapter(Context context) {
        super(context);

    }

    @NonNull
    @Override
    public MoreStoryItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder inflates the recommend-story item layout without attaching it, so the
        // RecyclerView can attach it itself.
        return new MoreStoryItemHolder(LayoutInflater.from(context).inflate(R.layout.item_discover_recommend_story, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MoreStoryItemHolder storyViewHolder, int position) {
        Story story = data.get(position);
        // Fresh layout params are made on every bind, so a recycled view never keeps margins from
        // its previous position.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Positions 0 and 1 form the first row and get the larger top margin. For example,
        // position 1 gets 18dp on top, while position 3 gets 7dp.
        if (position == 1 || position == 0) {
            params.topMargin = DensityUtil.dip2px(18);
        } else {
            params.topMargin = DensityUtil.dip2px(7);
        }

        // Even positions sit on the left with a wide outer margin, odd ones on the right. For
        // example, position 3 gets 4dp on the left and 14dp on the right.
        if (position % 2 == 0) {
            params.leftMargin = DensityUtil.dip2px(14);
            params.rightMargin = DensityUtil.dip2px(4);
        } else {
            params.leftMargin = DensityUtil.dip2px(4);
            params.rightMargin = DensityUtil.dip2px(14);
        }
        storyViewHolder.itemView.setLayoutParams(params);

        PictureLoadKit.loadImage(context, story.getCoverUrl(),
                storyViewHolder.itemDiscoverRecommendStoryCover);
        storyViewHolder.itemDiscoverRecommendStoryTitle.setText(story.getTitle());
        // The click callback receives the bound position and story, tag 0 and a null holder.
        // Nothing happens when no callback is registered.
        storyViewHolder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, story, 0, null);
            }
        });
    }

    /**
     * Builds a small text label with fixed padding and a right margin, wrapped in a vertical
     * LinearLayout that the caller can add to a container.
     */
    private LinearLayout getTextView(String text) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 24, 0);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(10);
        textView.setTextColor(context.getResources().getColor(R.color.normal_text_secondary));
        textView.setBackgroundResource(R.drawable.bg_normal_button_with_secondary_text_color);
        textView.setPadding(12, 4, 12, 4);
        textView.setLayoutParams(params);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);
        return linearLayout;
    }


    /**
     * Zero hours gives the long-term label. Otherwise whole days are shown when there is at least
     * one: 50 hours gives time 2, shown as days. Under 24 hours, the hours themselves are shown: 5
     * hours gives time 0 and rest 5.
     */
    private String getDisplayExpireTime(int hours) {
        if (hours == 0) {
            return "长期";
        } else {
            int time = hours / 24;
            int rest = hours - 24 * time;

            if (time == 0) {
                return rest + "小时";
            }

            return time + "天";
        }
    }
}
