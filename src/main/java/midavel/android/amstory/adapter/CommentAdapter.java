/*
 * Binds Comment items into rows with an avatar, name, text, trimmed timestamp, like count, and an
 * image grid built from the comment's picture URL string. The delete button is shown only when the
 * comment's user id equals the stored current user id. Taps on the avatar, like and delete
 * controls each go to the item-click listener. Each one passes an AREA_ constant naming the
 * control that was hit, plus the holder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.CommentHolder;
import midavel.android.amstory.net.comment.bean.Comment;
import midavel.android.amstory.utils.FlexBoxLoadKit;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.SpUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

import com.google.android.flexbox.FlexboxLayout;

/**
 * 功能: 评论区域的列表的适配器
 */

public class CommentAdapter extends RecyclerAdapter<Comment, CommentHolder> {
    /**
     * Area codes passed as the third argument of onItemClick.
     */
    public static final int AREA_LIKE = 1;
    public static final int AREA_AVATAR = 2;
    public static final int AREA_DELETE = 3;

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comment comment = data.get(position);
        PictureLoadKit.loadImage(context, comment.getUserHeadImgUrl(), holder.mAvatar);
        holder.mNickName.setText(comment.getUserName());
        holder.mContent.setText(comment.getContent());
        // Compares the comment's int user id with the stored id, unboxed through intValue().
        holder.mFuncDelete.setVisibility(comment.getUserId() == SpUtils.getInstance().getUserId().intValue() ? View.VISIBLE : View.GONE);
        // Drops the last three characters of the create time, e.g. "12:30:45" becomes "12:30". The
        // string must have at least three characters.
        holder.mTime.setText(comment.getCreateTime().substring(0, comment.getCreateTime().length() - 3));
        holder.mLikeCount.setText(String.valueOf(comment.getLikeCount()));
        loadImage(holder.mPicContainer, comment.getPicUrls());
        checkLikeButton(holder, comment.isAgree());
        initClick(holder, comment, position);
    }

    private void initClick(CommentHolder holder, Comment comment, int position) {
        // Listeners are attached only if an item-click listener exists when the row is bound.
        if (getRecItemClick() != null) {
            holder.mFuncLike.setOnClickListener(view -> getRecItemClick().onItemClick(position, comment, AREA_LIKE, holder));
            holder.mAvatar.setOnClickListener(view -> getRecItemClick().onItemClick(position, comment, AREA_AVATAR, holder));
            holder.mFuncDelete.setOnClickListener(view -> getRecItemClick().onItemClick(position, comment, AREA_DELETE, holder));
        }
    }

    /**
     * Passes the comma-free handling of the URL string entirely to FlexBoxLoadKit, which fills the
     * given flexbox with images.
     */
    private void loadImage(FlexboxLayout layout, String picUrls) {
        FlexBoxLoadKit.loadImage(context, layout, picUrls);
    }

    private void checkLikeButton(CommentHolder holder, boolean isLike) {
        holder.mFuncLike.setImageResource(isLike ? R.drawable.ic_func_comment_is_like : R.drawable.ic_func_comment_not_like);
    }
}
