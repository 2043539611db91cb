/*
 * Shows users in a single row layout: avatar, name, gender icon, followee, follower and like
 * counts, and a follow-state icon. Taps on the whole row and taps on the icon both go to the
 * item-click listener, with VIEW_ITEM or VIEW_IMG and the holder.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.InteractHolder;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.utils.PictureLoadKit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class InteractAdapter extends RecyclerAdapter<UserBaseVo, InteractHolder> {

    /**
     * Action codes passed to onItemClick: VIEW_ITEM for the row, VIEW_IMG for the follow icon.
     */
    public static final int VIEW_ITEM = 1;
    public static final int VIEW_IMG = 2;

    public InteractAdapter(Context context) {
        super(context);
    }

    @Override
    public InteractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.item_interact, parent, false);
        return new InteractHolder(root);
    }

    @Override
    public void onBindViewHolder(final InteractHolder holder, final int position) {

        final UserBaseVo vo = data.get(position);
        // A null entry returns before anything is bound, so the row keeps whatever a recycled
        // holder showed before.
        if (vo == null) {
            return;
        }

        PictureLoadKit.loadImage(context, vo.getHeadImgUrl(), holder.mItmeInteractIcon);
        holder.mItmeInteractUserName.setText(vo.getNickname());
        // Null sex counts as male here: null or "男" shows the boy icon.
        holder.mUserGender.setImageResource(vo.getSex() == null || vo.getSex().equals("男") ?
                R.drawable.userboy : R.drawable.usergirl);
        // Counts are joined onto labels as plain strings, e.g. 12 gives "12关注".
        holder.mItmeInteractUserGuanzhu.setText(vo.getFolloweeCount() + "关注");
        holder.mItmeInteractUserFans.setText(vo.getFollowerCount() + "粉丝");
        holder.mWorkCount.setText(vo.getLikeCount() + "人喜欢");

        checkFollowInfo(vo, holder);

        // The listener is looked up at click time, and getLayoutPosition is read at click time
        // too, so the reported position is the row's current one.
        holder.itemView.setOnClickListener(v -> {
            if (getRecItemClick() != null)
                getRecItemClick()
                        .onItemClick(holder.getLayoutPosition(), vo, VIEW_ITEM, holder);
        });

        holder.mItemInteractImg.setOnClickListener(v -> {
            if (getRecItemClick() != null) {
                getRecItemClick()
                        .onItemClick(holder.getLayoutPosition(), vo, VIEW_IMG, holder);
            }
        });
    }

    /*根据关注状态设置关注按钮图标*/
    private void checkFollowInfo(UserBaseVo vo, InteractHolder holder) {
        // Statuses 0 and 2 both show the add icon; any other status leaves the icon unchanged.
        if (vo != null) {
            switch (vo.getStatus()) {
                case 1: //已关注
                    holder.mItemInteractImg.setImageResource(R.drawable.follow_has);
                    break;
                case 0://未关注
                    holder.mItemInteractImg.setImageResource(R.drawable.follow_add);
                    break;
                case 2:
                    holder.mItemInteractImg.setImageResource(R.drawable.follow_add);
                    break;
                case 3: //互相关注
                    holder.mItemInteractImg.setImageResource(R.drawable.follow_bi);
                    break;
            }
        }
    }
}
