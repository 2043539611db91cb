/*
 * RecyclerView holder exposing cover and title as public fields annotated for ButterKnife, for an
 * adapter to fill. Its constructor passes itself and the item view to KnifeKit.bind.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * One story of a story set: cover and title.
 */
public class AlbumHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_cover)
    public ImageView mItemCover;
    @BindView(R.id.item_title)
    public TextView mItemTitle;

    public AlbumHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
