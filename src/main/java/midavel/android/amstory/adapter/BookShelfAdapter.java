/*
 * Binds Story items into bookshelf rows showing a cover, title, introduction and up to two tag
 * chips. A corner flag showing the expire time is added when that option is enabled. The flag
 * appears only when showFlag is set and the item is a BoughtStory. Its text comes from
 * getDisplayExpireTime, which turns a count of hours into days or hours. Each row reports two
 * kinds of click to the item-click listener: code 1 for the function button and 0 for the row
 * itself.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.BookShelfItemHolder;
import midavel.android.amstory.net.story.bean.BoughtStory;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;

/**
 * 功能: 故事展示列表的适配器
 */
public class BookShelfAdapter extends RecyclerAdapter<Story, BookShelfItemHolder> {
    /**
     * Enables the expire-time corner flag; the one-argument constructor leaves it off.
     */
    private boolean showFlag;

    public BookShelfAdapter(Context context) {
        this(context, false);
    }

    public BookShelfAdapter(Context context, boolean showFlag) {
        super(context);
        this.showFlag = showFlag;
    }

    @Override
    @NonNull
    public BookShelfItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookShelfItemHolder(LayoutInflater.from(context).inflate(R.layout.item_bookshelf_story, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookShelfItemHolder holder, int position) {
        Story story = data.get(position);
        if (showFlag && story instanceof BoughtStory) {
            holder.mCornerFlag.setVisibility(View.VISIBLE);
            holder.mCornerFlag.setTextContent(getDisplayExpireTime(((BoughtStory) story).getExpireTime()));
        } else {
            // INVISIBLE rather than GONE keeps the flag's space reserved in the layout.
            holder.mCornerFlag.setVisibility(View.INVISIBLE);
        }
        holder.mStoryTitle.setText(story.getTitle());
        holder.mStoryDesc.setText(story.getDisplayIntroduction());

        //set item tag
        List<TagRelation> tagRelations = story.getNewTagList();
        // Chips are rebuilt on every bind because a recycled holder may still hold chips from
        // another story.
        holder.mFlex.removeAllViews();
        if (tagRelations != null && tagRelations.size() > 0) {
            // Only the first two tags are shown; a story with five tags gets chips for indices 0
            // and 1.
            for (int tagIndex = 0; tagIndex < Math.min(2, tagRelations.size()); tagIndex++) {
                holder.mFlex.addView(getTextView(tagRelations.get(tagIndex).getContent()));
            }
        }
        // Cover corners are rounded by 6dp converted to pixels.
        PictureLoadKit.loadRoundImage(context, story.getCoverUrl(), holder.mCover, DensityUtil.dip2px(6));
        holder.mFunc.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, story, 1, null);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(position, story, 0, null);
            }

        });
    }

    /**
     * Builds one tag chip: a small secondary-colored TextView inside a vertical LinearLayout.
     * Because the wrapper is a LinearLayout, it applies the chip's LinearLayout margin params.
     */
    private LinearLayout getTextView(String content) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins, like the padding below, are raw pixels, not dp.
        params.setMargins(0, 0, 24, 0);
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextSize(10);
        textView.setTextColor(context.getResources().getColor(R.color.normal_text_secondary));
        textView.setBackgroundResource(R.drawable.bg_normal_button_with_secondary_text_color);
        textView.setPadding(12, 4, 12, 4);
        textView.setLayoutParams(params);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(textView);
        return layout;
    }

    /**
     * An hour count of 0 shows "长期". Otherwise whole days win: 50 hours gives day 2 and shows
     * "2天", while 5 hours gives day 0 and shows "5小时". Leftover hours are shown only when the
     * total is under a day.
     */
    private String getDisplayExpireTime(int hour) {
        if (hour == 0) {
            return "长期";
        }
        int day = hour / 24;
        int leftHour = hour - day * 24;
        if (day == 0) {
            return leftHour + "小时";
        } else {
            return day + "天";
        }
    }
}
