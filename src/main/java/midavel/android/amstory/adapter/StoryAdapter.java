/*
 * Binds each Story into an item_story row showing a rounded cover, the title, the introduction (or
 * the text when there is none) and at most two tag chips. Tapping a row with isSet 0 goes to the
 * registered item-click callback; any other isSet value opens StorySetActivity with the story
 * attached. A long press goes to the callback's long-click handler. Tag chips come from
 * getTextView and are rebuilt on every bind.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.holder.StoryHolder;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.ui.activity.StorySetActivity;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;

/**
 * 在列表中展示Story对象的Adapter
 */
public class StoryAdapter extends RecyclerAdapter<Story, StoryHolder> {

    public StoryAdapter(Context context) {
        super(context);
    }

    @Override
    public StoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoryHolder(LayoutInflater.from(context).inflate(R.layout.item_story, parent, false));
    }

    @Override
    public void onBindViewHolder(StoryHolder holder, final int i) {
        // A null entry returns before anything is set, so the recycled holder keeps whatever it
        // showed before.
        final Story story = data.get(i);
        if (story == null) {
            return;
        }
        // The 8dp corner radius is converted to pixels before it reaches the image loader.
        PictureLoadKit.loadRoundImage(context, story.getCoverUrl(), holder.mIvIcon, DensityUtil.dip2px(8f));
        holder.mTvStoryname.setText(story.getTitle());
        holder.mTvContent.setText(story.getIntroduction() != null ? story.getIntroduction() : story.getText());
        // The lambda captures i and story as they were at bind time, so the position passed to the
        // callback is the bind-time position.
        holder.itemView.setOnClickListener(view -> {
            if (story.getIsSet() == 0) {
                if (getRecItemClick() != null) {
                    getRecItemClick().onItemClick(i, story, 0, null);
                }
            } else {
                // The context is cast to Activity here, so the adapter must be built with an
                // Activity context or this click throws ClassCastException.
                Router.newIntent(((Activity) context))
                        .putSerializable(StorySetActivity.TAG, story)
                        .to(StorySetActivity.class)
                        .launch();
            }
        });
        // The click counts as consumed only when a callback exists. Otherwise false reports the
        // long press as unhandled.
        holder.itemView.setOnLongClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(i, story, 0, holder);
                return true;
            }
            return false;
        });
        List<TagRelation> newTagList = story.getNewTagList();
        // Holders are recycled, so the chips from the previous bind are removed first; without
        // this, tags would pile up across binds.
        holder.mFlex.removeAllViews();
        if (newTagList != null && newTagList.size() > 0) {
            // The count is capped at two chips. For example, five tags give two chips, one tag
            // gives one, and a null or empty list gives none.
            for (int j = 0; j < Math.min(2, newTagList.size()); j++) {
                holder.mFlex.addView(getTextView(newTagList.get(j).getContent()));
            }
        }
    }

    /**
     * Builds one tag chip: a 10sp TextView with a background drawable and secondary text color,
     * wrapped in a vertical LinearLayout so its margins apply inside that wrapper.
     */
    private LinearLayout getTextView(String str) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin and the padding below are raw pixel values, not dp, so the gap between
        // chips changes with screen density.
        lp.setMargins(0,0,24,0);
        TextView mTv = new TextView(context);
        mTv.setText(str);
        mTv.setTextSize(10f);
        mTv.setTextColor(context.getResources().getColor(R.color.normal_text_secondary));
        mTv.setBackgroundResource(R.drawable.bg_normal_button_with_secondary_text_color);
        mTv.setPadding(12,4,12,4);
        mTv.setLayoutParams(lp);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(mTv);
        return linearLayout;
    }


}
