/*
 * Lists the roles of a group recording. For each RoleChoose it shows either the assigned user's
 * avatar and name or, when no user is assigned, the role name and a stub avatar. A tap on the row
 * or on the assign text reports the item to the click listener with code 0. The type field,
 * TYPE_NEW or TYPE_INFO, decides whether locked roles are dimmed and lose their assign text.
 * setType changes the type and rebinds every row.
 */
package midavel.android.amstory.adapter;

import midavel.android.amstory.R;
import midavel.android.amstory.net.group.bean.RoleChoose;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ViewUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.droidlover.xrecyclerview.RecyclerAdapter;

public class GroupRecordAdapter extends RecyclerAdapter<RoleChoose, GroupRecordAdapter.StoryRoleHolder> {

    public static final int TYPE_NEW = 1;
    public static final int TYPE_INFO = 2;

    private int type;

    public GroupRecordAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @NonNull
    @Override
    public StoryRoleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StoryRoleHolder(LayoutInflater.from(context).inflate(R.layout.item_group_read, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoryRoleHolder chooseRoleHolder, int i) {
        final RoleChoose roleChoose = data.get(i);
        // A user id of 0 means no user is assigned. It picks the role name here, and below it
        // picks the stub avatar and the label for the assign text.
        chooseRoleHolder.mUserName.setText(roleChoose.getUserId() == 0 ? roleChoose.getRoleName() : roleChoose.getUserName());
        PictureLoadKit.loadImage(context, roleChoose.getRoleIcon(), chooseRoleHolder.mRoleCover);
        if (roleChoose.getUserId() != 0) {
            PictureLoadKit.loadImage(context, roleChoose.getUserHeadImg(), R.drawable.stub_avatar, R.drawable.stub_avatar, chooseRoleHolder.mUserAvatar);
            chooseRoleHolder.mAssignUser.setText("更改");
        } else {
            chooseRoleHolder.mUserAvatar.setImageResource(R.drawable.stub_avatar);
            chooseRoleHolder.mAssignUser.setText("谁来读");
        }
        // Both listeners report the position i captured at bind time and pass a null holder.
        chooseRoleHolder.itemView.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(i, roleChoose, 0, null);
            }
        });
        chooseRoleHolder.mAssignUser.setOnClickListener(view -> {
            if (getRecItemClick() != null) {
                getRecItemClick().onItemClick(i, roleChoose, 0, null);
            }
        });
        // The check mark is shown for user status 2 or 0 and hidden for any other status.
        chooseRoleHolder.mCheckStatus.setVisibility((roleChoose.getUserStatus() == 2 || roleChoose.getUserStatus() == 0) ? View.VISIBLE : View.GONE);

        // In TYPE_INFO, a role locked with LOCK_RECORD_GROUP is drawn fully opaque and its assign
        // text is hidden. Every other role is half transparent and keeps its assign text. In other
        // modes the assign text is always shown, and the cover's alpha is left as the recycled row
        // had it.
        if(type == TYPE_INFO){
            chooseRoleHolder.mRoleCover.setAlpha(TextUtils.equals(roleChoose.roleLockStatus, "LOCK_RECORD_GROUP") ? 1.0f : 0.5f);
            if(TextUtils.equals(roleChoose.roleLockStatus, "LOCK_RECORD_GROUP")){
                ViewUtil.gone(chooseRoleHolder.mAssignUser);
            } else {
                ViewUtil.visible(chooseRoleHolder.mAssignUser);
            }
        } else {
            ViewUtil.visible(chooseRoleHolder.mAssignUser);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows so the new mode applies at once.
     */
    public void setType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }

    public static class StoryRoleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.roleCover)
        public ImageView mRoleCover;
        @BindView(R.id.userAvatar)
        public ImageView mUserAvatar;
        @BindView(R.id.userName)
        public TextView mUserName;
        @BindView(R.id.checkStatus)
        public ImageView mCheckStatus;
        @BindView(R.id.assignUser)
        public TextView mAssignUser;

        public StoryRoleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
