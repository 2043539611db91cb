/*
 * Shows the sentences of an original story, each as its text beside a rounded cover image. There
 * is no click handling; the adapter only maps each Sentence to its row.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.OriginalStoryContentHolder;
import midavel.android.amstory.net.story.bean.Sentence;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class OriginalStoryContentAdapter extends RecyclerAdapter<Sentence, OriginalStoryContentHolder> {
    public OriginalStoryContentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public OriginalStoryContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params declared on the item's root in XML are
        // not applied to the row.
        return new OriginalStoryContentHolder(LayoutInflater.from(context).inflate(R.layout.item_original_story_content, null, false));
    }

    @Override
    public void onBindViewHolder(OriginalStoryContentHolder holder, int position) {
        Sentence item = data.get(position);

        holder.mContent.setText(item.getContent());

        // The corner radius is passed as a raw 16, not converted from dp as the other adapters do.
        PictureLoadKit.loadRoundImage(context,item.getCoverUrl(),holder.mCover,16);
    }
}
