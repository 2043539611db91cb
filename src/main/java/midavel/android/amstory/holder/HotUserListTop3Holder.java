/*
 * Declares the eleven views of one user row, including avatarBlur, userNameMix and a FlowLayout
 * under workContainer, alongside rank, avatar and gender views named as in
 * HotUserListNormalHolder.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotUserListTop3Holder extends BaseRecyclerHolder {

    @BindView(R.id.avatarBlur)
    public ImageView mAvatarBlur;
    @BindView(R.id.userNameMix)
    public TextView mUserNameMix;
    @BindView(R.id.babyGender)
    public ImageView mBabyGender;
    @BindView(R.id.babyAge)
    public TextView mBabyAge;
    @BindView(R.id.followerCount)
    public TextView mFollowerCount;
    @BindView(R.id.babyInfoContainer)
    public LinearLayout mBabyInfoContainer;
    @BindView(R.id.workContainer)
    public FlowLayout mWorkContainer;
    @BindView(R.id.func_follow)
    public TextView mFuncFollow;

    /**
     * Here mRank is an ImageView rather than the TextView used in HotUserListNormalHolder, so this
     * layout's rank view must be an image view.
     */
    @BindView(R.id.rank)
    public ImageView mRank;
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.gender)
    public ImageView mGender;
    /**
     * As in HotUserListNormalHolder, the constructor only forwards the view to BaseRecyclerHolder
     * and binds nothing itself.
     */
    public HotUserListTop3Holder(View itemView) {
        super(itemView);

    }
}
