/*
 * Feeds an AdapterView with one cell per story: a rounded cover, the title and a record button.
 * Taps on the button go to an optional RecordCallback with the cell's position. Cells are recycled
 * through a ViewHolder kept in the view's tag, and item ids equal positions.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 专题详情页的故事格子：封面、标题和“录制”按钮
 */
public class TopicDetailAdapter extends BaseAdapter {

    public interface RecordCallback {
        void position(int position);
    }

    private Context context;
    private List<Story> stories;
    private RecordCallback recordCallback;

    public TopicDetailAdapter(Context context, List<Story> stories) {
        this.context = context;
        this.stories = stories;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Story getItem(int position) {
        return stories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The screen reads the id back as the index into its story list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A recycled view already carries the ViewHolder stored in its tag by the else branch when
        // it was first inflated, so the three findViewById lookups are not repeated.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_topic_detail, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        Story story = stories.get(position);
        // The corner radius is 4 dp, converted to pixels for the screen density.
        PictureLoadKit.loadRoundImage(context, story.getCoverUrl(), vh.coverIv, DensityUtil.dip2px(4), true);
        vh.titleTv.setText(story.getTitle());
        // Each call sets a new listener that captures this call's position, so a reused cell
        // reports the story it now shows, not the one it showed before.
        vh.funcRecord.setOnClickListener(v -> {
            if (recordCallback != null) {
                recordCallback.position(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView coverIv;
        TextView titleTv;
        /**
         * The record button, looked up by the func_record id.
         */
        TextView funcRecord;

        ViewHolder(View convertView) {
            coverIv = convertView.findViewById(R.id.coverIv);
            titleTv = convertView.findViewById(R.id.titleTv);
            funcRecord = convertView.findViewById(R.id.func_record);
        }
    }
}
