/*
 * Holds the views of one comment row: avatar, nick name, like and delete buttons, content text,
 * picture container, time and like count.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.yalantis.ucrop.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentHolder extends RecyclerView.ViewHolder {

    /**
     * These ids are read from com.yalantis.ucrop.R, and mTime's from com.cjj.R, rather than from
     * the app's R. CommentHolder_ViewBinding looks up the same ids, so both must name them alike.
     */
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    public TextView mNickName;
    @BindView(R.id.func_like)
    public ImageView mFuncLike;
    @BindView(R.id.content)
    public TextView mContent;
    @BindView(R.id.pic_container)
    public FlexboxLayout mPicContainer;

    @BindView(R.id.func_delete)
    public ImageView mFuncDelete;
    @BindView(com.cjj.R.id.time)
    public TextView mTime;
    @BindView(R.id.like_count)
    public TextView mLikeCount;

    public CommentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
