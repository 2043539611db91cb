/*
 * Backs a list of reading-plan stories for an AdapterView. Each row shows a cover, up to two tags,
 * reading time, a numbered title, a description and a finished marker. Rows are recycled: a new
 * view is inflated only when none is given, and its ButterKnife-bound ViewHolder is kept in the
 * view tag for reuse. Only the speak button reports clicks, through an optional listener that
 * receives the row position.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.readPlan.bean.StoryNewVo;
import midavel.android.amstory.net.story.bean.TagRelation;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.view.CornerFlagView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReadPlanAdapter extends BaseAdapter {

    /**
     * The context is held weakly, so the adapter does not by itself keep the screen alive.
     */
    private WeakReference<Context> weakReference;
    /**
     * Used directly as the backing list, so it must not be null, and changes made to it by the
     * caller show after the list refreshes.
     */
    private List<StoryNewVo> storyNewVos;
    MyOnItemClickListener myOnItemClickListener;

    public ReadPlanAdapter(Context context, List<StoryNewVo> storyNewVos) {
        weakReference = new WeakReference<>(context);
        this.storyNewVos = storyNewVos;
    }

    @Override
    public int getCount() {
        return storyNewVos.size();
    }

    @Override
    public StoryNewVo getItem(int position) {
        return storyNewVos.get(position);
    }

    /**
     * The id is just the position, so ids do not stay with an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = null;
        // A null convertView means nothing is recycled, so a row is inflated and its holder stored
        // in the tag. Otherwise the holder saved earlier is read back.
        if (view == null) {
            view = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_read_plan, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StoryNewVo storyNewVo = getItem(position);
        PictureLoadKit.loadImage(weakReference.get(), storyNewVo.getPreCoverUrl(), viewHolder.coverIv);
        List<TagRelation> newTagList = storyNewVo.getNewTagList();
        // Both tags are hidden first because a recycled row may still show the tags of its
        // previous story. With one tag, only tag1Tv becomes visible; with three or more, only the
        // first two are shown.
        viewHolder.tag1Tv.setVisibility(View.INVISIBLE);
        viewHolder.tag2Tv.setVisibility(View.INVISIBLE);
        if (newTagList != null) {
            if (newTagList.size() > 0) {
                viewHolder.tag1Tv.setVisibility(View.VISIBLE);
                viewHolder.tag1Tv.setText(newTagList.get(0).getContent());
            }
            if (newTagList.size() > 1) {
                viewHolder.tag2Tv.setVisibility(View.VISIBLE);
                viewHolder.tag2Tv.setText(newTagList.get(1).getContent());
            }
        }
        // Reports the position this row was bound to; the listener is read at click time, so it
        // may be set later.
        viewHolder.speakIv.setOnClickListener(view1 -> {
            if (myOnItemClickListener != null) {
                myOnItemClickListener.onItemClick(position);
            }
        });
        viewHolder.timeTv.setText(storyNewVo.getReadTime());
        // The text is trimmed before display, so getText must not return null.
        viewHolder.descriptionTv.setText(storyNewVo.getText().trim());
        viewHolder.overIv.setVisibility(storyNewVo.isFinish() ? View.VISIBLE : View.GONE);
        // Numbers titles from 1: the story "X" at position 0 shows as "1.《X》".
        viewHolder.titleTv.setText((position + 1) + ".《" + storyNewVo.getTitle() + "》");
        return view;
    }

    /**
     * The fields are package-visible so the generated ReadPlanAdapter$ViewHolder_ViewBinding can
     * assign them during ButterKnife.bind.
     */
    static class ViewHolder {
        @BindView(R.id.coverIv)
        ImageView coverIv;
        @BindView(R.id.speakIv)
        ImageView speakIv;
        @BindView(R.id.tag1Tv)
        TextView tag1Tv;
        @BindView(R.id.tag2Tv)
        TextView tag2Tv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.titleTv)
        TextView titleTv;
        @BindView(R.id.descriptionTv)
        TextView descriptionTv;
        @BindView(R.id.overIv)
        CornerFlagView overIv;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener myOnItemClickListener) {
        this.myOnItemClickListener = myOnItemClickListener;
    }

    /**
     * Receives only the row position, so the caller looks the story up with getItem.
     */
    public interface MyOnItemClickListener {
        void onItemClick(int position);
    }

}
