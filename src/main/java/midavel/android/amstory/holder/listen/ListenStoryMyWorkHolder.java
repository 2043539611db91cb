/*
 * ViewHolder for one work in the "my work" list, with a cover image and title, duration and
 * listen-count texts. The constructor binds all four from itemView through KnifeKit, and the
 * adapter supplies the values.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class ListenStoryMyWorkHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.item_cover)
    public ImageView mItemCover;
    @BindView(R.id.item_title)
    public TextView mItemTitle;
    @BindView(R.id.item_duration)
    public TextView mItemDuration;
    @BindView(R.id.item_listen_count)
    public TextView mItemListenCount;
    public ListenStoryMyWorkHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
