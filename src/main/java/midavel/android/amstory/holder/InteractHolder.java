/*
 * Holds the views of one interact list row for a RecyclerView adapter. The constructor hands the
 * row view to ButterKnife, which fills each @BindView field by its id, and an adapter then writes
 * data straight into the public fields. Two fields are @Nullable because their ids may be absent
 * from the row layout, so code that uses mItemInteractImg or mFuncCheck must check for null first.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InteractHolder extends RecyclerView.ViewHolder {

    @BindView(midavel.android.amstory.R.id.itme_interact_icon)
    public CircleImageView mItmeInteractIcon;
    @BindView(midavel.android.amstory.R.id.user_gender)
    public ImageView mUserGender;
    @BindView(midavel.android.amstory.R.id.itme_interact_user_name)
    public TextView mItmeInteractUserName;
    @BindView(midavel.android.amstory.R.id.itme_interact_user_guanzhu)
    public TextView mItmeInteractUserGuanzhu;
    @BindView(midavel.android.amstory.R.id.itme_interact_user_fans)
    public TextView mItmeInteractUserFans;
    @BindView(midavel.android.amstory.R.id.work_count)
    public TextView mWorkCount;
    @Nullable
    @BindView(midavel.android.amstory.R.id.item_interact_img)
    public ImageView mItemInteractImg;
    @Nullable
    @BindView(midavel.android.amstory.R.id.funcCheck)
    public TextView mFuncCheck;
    @BindView(R.id.container)
    public RelativeLayout mContainer;

    public InteractHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
