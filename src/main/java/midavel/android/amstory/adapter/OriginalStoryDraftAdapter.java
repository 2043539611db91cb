/*
 * Lists locally stored original story drafts with cover, title and a preview built from the
 * draft's content. getText parses that content as a JSON array of sentences, sorts it and joins it
 * line by line. Taps and long presses go to the item-click listener with type 0.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.db.entity.OriginStoryDbEntity;
import midavel.android.amstory.holder.OriginalStoryHolder;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.utils.DensityUtil;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.google.gson.Gson;

import java.util.Arrays;

public class OriginalStoryDraftAdapter extends RecyclerAdapter<OriginStoryDbEntity, OriginalStoryHolder> {

    public OriginalStoryDraftAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public OriginalStoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout as the function form of the original story list, but with the base
        // holder.
        return new OriginalStoryHolder(LayoutInflater.from(context).inflate(R.layout.item_original_story, parent, false));
    }

    @Override
    public void onBindViewHolder(OriginalStoryHolder holder, int position) {
        OriginStoryDbEntity item = data.get(position);

        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick().onItemClick(holder.getLayoutPosition(), item, 0, holder);
        });

        holder.itemView.setOnLongClickListener(v -> {
            // Consumes the long press only if a listener exists.
            if (getRecItemClick() != null) {
                getRecItemClick().onItemLongClick(holder.getLayoutPosition(), item, 0, holder);
                return true;
            }
            return false;
        });

        PictureLoadKit.loadRoundImage(context, item.getCoverUrl(), holder.mAvatar, DensityUtil.dip2px(8));
        holder.mTitle.setText(item.getTitle());
        holder.mContent.setText(getText(item.getContent()));
        holder.mDate.setText("");
    }

    /**
     * @param content 原创故事段落字符串
     * @return 排序并逐行拼接后的原创故事段落
     */
    public String getText(String content) {
        // Any parse error is caught and printed, leaving sentences null, so bad or null content
        // gives an empty string instead of throwing.
        Gson gson = new Gson();
        Sentence[] sentences = null;
        try {
            sentences = gson.fromJson(content, Sentence[].class);
            // Sorts by Sentence's own ordering. A failure here is caught after parsing has
            // succeeded, so the unsorted array is still joined.
            if (sentences != null)
                Arrays.sort(sentences);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sentences == null)
            return "";
        StringBuilder builder = new StringBuilder();
        for (Sentence sentence : sentences) {
            builder.append(sentence.getContent());
            // Every sentence ends with CRLF, the last included, so sentences "a" and "b" give
            // "a\r\nb\r\n".
            builder.append("\r\n");
        }
        return builder.toString();
    }
}
