/*
 * Lists users to choose from, with avatar, name, gender icon and follow, fan and like counts. Taps
 * are sent to the base adapter's item-click callback, and the third argument tells a whole-row tap
 * (VIEW_ITEM) from a tap on the choose button (VIEW_IMG). Positions are read with
 * getLayoutPosition when the tap happens.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.holder.InteractHolder;
import midavel.android.amstory.net.follow.bean.UserBaseVo;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ViewUtil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class RoleChooseAdapter extends RecyclerAdapter<UserBaseVo, InteractHolder> {

    /**
     * Passed as the type argument of onItemClick so one callback can tell the two click targets
     * apart.
     */
    public static final int VIEW_ITEM = 1; //整个item被点击
    public static final int VIEW_IMG = 2;  //选择用户按钮被点击

    public RoleChooseAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public InteractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_choose, parent, false);
        return new InteractHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InteractHolder holder, int position) {
        UserBaseVo info = data.get(position);
        // A null entry returns without binding, leaving the row's views as they were.
        if(info == null) return;
        PictureLoadKit.loadImage(context, info.getHeadImgUrl(), R.drawable.stub_avatar, R.drawable.stub_avatar,holder.mItmeInteractIcon);
        holder.mItmeInteractUserName.setText(info.getNickname());

        ViewUtil.visible(holder.mContainer, holder.mUserGender);
        // A null sex or "男" shows the boy icon; any other value shows the girl icon.
        holder.mUserGender.setImageResource(info.getSex() == null || info.getSex().equals("男") ?
                R.drawable.userboy : R.drawable.usergirl);
        // The counts are concatenated straight into the labels, e.g. 12 followees gives "12关注".
        holder.mItmeInteractUserGuanzhu.setText(info.getFolloweeCount() + "关注");
        holder.mItmeInteractUserFans.setText(info.getFollowerCount() + "粉丝");
        holder.mWorkCount.setText(info.getLikeCount() + "人喜欢");

        holder.itemView.setOnClickListener(view -> {
            //点击事件回调
            if (getRecItemClick() != null) getRecItemClick().onItemClick(holder.getLayoutPosition(), info, VIEW_ITEM, holder);
        });

        // The choose-button listener is attached only if the button exists in the layout and a
        // callback is already registered at bind time. A callback set later reaches this button
        // only after the row is rebound.
        if (holder.mFuncCheck != null && getRecItemClick() != null) {
            holder.mFuncCheck.setOnClickListener(view ->
                    //点击事件回调
                    getRecItemClick().onItemClick(holder.getLayoutPosition(), info, VIEW_IMG, holder)
            );
        }
    }
}
