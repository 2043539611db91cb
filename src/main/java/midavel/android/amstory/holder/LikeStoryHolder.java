/*
 * RecyclerView holder exposing nine public views for one liked work, each tied to a layout id by
 * @BindView. The constructor passes itself and the item view to KnifeKit.bind.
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
 * One liked work: cover, user, story title, upload time, duration, listen and like counts and up
 * to two tags.
 */
public class LikeStoryHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public ImageView mIcon;
    @BindView(R.id.user_name)
    public TextView mUserName;
    /**
     * user_name and author_name are separate views in the same row.
     */
    @BindView(R.id.author_name)
    public TextView mAuthorName;
    @BindView(R.id.upload_time)
    public TextView mUploadTime;
    @BindView(R.id.author_time)
    public TextView mAuthorTime;
    @BindView(R.id.author_hear_number)
    public TextView mAuthorHearNumber;
    @BindView(R.id.author_like_number)
    public TextView mAuthorLikeNumber;
    @BindView(R.id.author_tag1)
    public TextView mAuthorTag1;
    @BindView(R.id.author_tag2)
    public TextView mAuthorTag2;

    /**
     * This runs once per holder, when it is created, not on each rebind of a recycled row.
     */
    public LikeStoryHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
