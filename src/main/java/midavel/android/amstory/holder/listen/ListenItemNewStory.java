/*
 * ViewHolder for a new-story item with a cover image and a title text. The constructor binds both
 * fields from itemView through KnifeKit, and the adapter fills them in.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * @Description: 听广播页面-新故事-item-新故事
 */
public class ListenItemNewStory extends RecyclerView.ViewHolder {

    @BindView(midavel.android.amstory.R.id.cover)
    public ImageView mCover;
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;

    public ListenItemNewStory(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
