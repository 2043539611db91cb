/*
 * Shows the user's works with cover, title, update time, duration, listen and like counts and a
 * row of tags. Taps on the row and on the share, feedback and delete views go to the item-click
 * listener as NORMAL, SHARE, FEEDBACK or DELETE. Tags come from the work-tag list when it is
 * present, otherwise from the story-tag list. Each tag becomes a small TextView whose tap opens
 * either the tag screen or the tagged story list.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.customview.FlowLayout;
import midavel.android.amstory.holder.MyWorksHolder;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.net.work.bean.WorksWithTag;
import midavel.android.amstory.net.workTag.bean.WorkTag;
import midavel.android.amstory.ui.activity.MoreStoryListActivity;
import midavel.android.amstory.ui.activity.TagActivityV4;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import java.util.List;
import java.util.Objects;

public class MyWorksAdapter extends RecyclerAdapter<WorksWithTag, MyWorksHolder> {

    /**
     * Type codes for the item-click listener; NORMAL also goes with long presses.
     */
    public final static int NORMAL = 0;
    public final static int SHARE = 1;
    public final static int FEEDBACK = 2;
    public final static int DELETE = 3;

    /**
     * Internal kinds (1001 and 1002) that pick which screen a tag opens; they never reach the
     * listener.
     */
    private static final int TYPE_TAG_WORK = 1001;
    private static final int TYPE_TAG_STORY = TYPE_TAG_WORK + 1;

    public MyWorksAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public MyWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyWorksHolder(LayoutInflater.from(context).inflate(R.layout.item_my_works, parent, false));
    }

    @Override
    public void onBindViewHolder(MyWorksHolder holder, int position) {
        WorksWithTag item = data.get(position);

        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, NORMAL, holder);
        });

        holder.mShare.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, SHARE, holder);
        });
        holder.mFeedback.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, FEEDBACK, holder);
        });
        holder.mDelete.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, DELETE, holder);
        });


        // Consumes the long press only if a listener exists.
        holder.itemView.setOnLongClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(holder.getLayoutPosition(), item, NORMAL, holder);
                return true;
            }
            return false;
        });


        PictureLoadKit.loadRoundImage(context, item.getCoverUrl(), holder.mUserLikeIcon, DensityUtil.dip2px(8));

        holder.mUserLikeAuthor.setText(item.getStoryTitle());

        // Drops the last three characters of the update time, so "12:30:45" becomes "12:30". The
        // value must be non-null and at least three characters long, or substring throws.
        holder.mUserLikeTime.setText(item.getUpdateTime().substring(0, item.getUpdateTime().length() - 3));

        // A null duration or the string "0" shows a fixed placeholder text instead of the value.
        holder.mUserAuthorTime.setText((item.getDuration() == null || Objects.equals(item.getDuration(), "0")) ? "未知" : item.getDuration());

        holder.mUserLikeListenin.setText(String.valueOf(item.getListenCount()));

        holder.mUserLikeNumber.setText(String.valueOf(item.getLikeCount()));

        List<WorkTag> workTagList = item.getWorkTagList();
        List<TagRelation> tagList = item.getTagList();

        // Clears tags left over from the previous item this recycled row showed.
        holder.mFlowLayout.removeAllViews();

        // The work-tag list wins whenever it is non-null, even if empty, so an empty work-tag list
        // shows no tags even when story tags exist.
        if (workTagList != null) {
            for (WorkTag tag : workTagList) {
                addTag(tag.getId(), tag.getContent(), holder.mFlowLayout, TYPE_TAG_WORK);
            }
        } else if (tagList != null) {
            for (TagRelation tag : tagList) {
                addTag(tag.getId(), tag.getContent(), holder.mFlowLayout, TYPE_TAG_STORY);
            }
        }

    }


    /**
     * Builds one grey 12sp tag label with 5dp horizontal and 2dp vertical padding, and attaches
     * the navigation that matches its type. Any other type gets no click handler.
     */
    private void addTag(Integer id, String content, FlowLayout mFlowLayout, int type) {
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextSize(12);
        textView.setBackgroundResource(R.drawable.tag_grey_bg);
        textView.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(2), DensityUtil.dip2px(5), DensityUtil.dip2px(2));
        if (type == TYPE_TAG_WORK) {
            // Opens the tag screen by tag id; context is cast to Activity.
            textView.setOnClickListener(v -> Router.newIntent((Activity) context).to(TagActivityV4.class).putInt(TagActivityV4.STATIC_TAG, id).launch());
        } else if (type == TYPE_TAG_STORY) {
            // Opens the story list in tag mode with the tag id, and uses the tag text as the
            // screen title.
            textView.setOnClickListener(v -> Router.newIntent((Activity) context).to(MoreStoryListActivity.class).putInt("type", MoreStoryListActivity.TYPE_TAG).putInt("tagId", id).putString("title", content).launch());
        }
        mFlowLayout.addView(textView);
    }
}
