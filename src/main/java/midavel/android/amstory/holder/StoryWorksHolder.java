/*
 * Row holder for a RecyclerView list that binds an avatar, a duration, a user name, listen and
 * like counts and a crown mark image from the row view at construction.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoryWorksHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.duration)
    public TextView mDuration;
    @BindView(R.id.userName)
    public TextView mUserName;
    @BindView(R.id.listenCount)
    public TextView mListenCount;
    @BindView(R.id.likeCount)
    public TextView mLikeCount;
    /**
     * Bound as a required view, so every row layout used with this holder must contain this id.
     */
    @BindView(R.id.stubCrownMark)
    public ImageView stubCrownMark;

    public StoryWorksHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
