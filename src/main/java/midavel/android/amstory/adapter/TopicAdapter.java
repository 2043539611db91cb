/*
 * Fills a ListView-style list of story topics, each row showing a rounded cover, a title and a
 * subtitle taken from the topic's first read-guide entry. getView reuses rows through a ViewHolder
 * stored in the row's tag. Only the first row shows the extra header title and description views.
 * The topic list is used as given and is not copied.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.data.CustomReadGuideBean;
import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpannedKit;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 专题适配器
 */

public class TopicAdapter extends BaseAdapter {

    /**
     * The context is held weakly so the adapter does not keep it reachable; each use calls get()
     * on the reference.
     */
    private WeakReference<Context> weakReference;
    List<StoryTopic> storyTopics;

    public TopicAdapter(Context context, List<StoryTopic> storyTopics) {
        this.weakReference = new WeakReference<>(context);
        this.storyTopics = storyTopics;
    }

    @Override
    public int getCount() {
        return storyTopics.size();
    }

    @Override
    public StoryTopic getItem(int position) {
        return storyTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A recycled row already carries its ViewHolder as a tag. A new row is inflated once and
        // tagged, so findViewById runs only on creation.
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(weakReference.get()).inflate(R.layout.item_topic, null, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        StoryTopic storyTopic = storyTopics.get(position);

        // TextUtils.isEmpty treats null and "" alike, so either value shows the failure image
        // without starting a load.
        if (TextUtils.isEmpty(storyTopic.getCoverurl())) {
            vh.imageIv.setImageResource(R.drawable.pic_loading_fail);
        } else {
            PictureLoadKit.loadRoundImage(weakReference.get(), storyTopic.getCoverurl(), vh.imageIv, DensityUtil.dip2px(4), true);
        }

        vh.titleTv.setText(storyTopic.getTitle());

        final List<CustomReadGuideBean> beans = storyTopic.getBeans();
        // The subtitle uses only the first guide bean's content. A null or empty bean list gives
        // an empty string, which is still passed through SpannedKit.
        String content = (beans != null && beans.size() > 0) ? beans.get(0).getContent() : "";
        vh.subTitleTv.setText(SpannedKit.getSpannableStringBuilder(content));

        // The header views appear only on row 0. Both branches set visibility, because a recycled
        // row may have been row 0 before.
        if (position == 0) {
            vh.stubTitle.setVisibility(View.VISIBLE);
            vh.stubDesc.setVisibility(View.VISIBLE);
        } else {
            vh.stubTitle.setVisibility(View.GONE);
            vh.stubDesc.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageIv;
        TextView titleTv;
        TextView subTitleTv;
        TextView stubTitle;
        TextView stubDesc;

        public ViewHolder(View convertView) {
            imageIv = (ImageView) convertView.findViewById(R.id.imageIv);
            titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            subTitleTv = (TextView) convertView.findViewById(R.id.subTitleTv);
            stubTitle = (TextView) convertView.findViewById(R.id.stub_title);
            stubDesc = (TextView) convertView.findViewById(R.id.stub_desc);
        }
    }
}
