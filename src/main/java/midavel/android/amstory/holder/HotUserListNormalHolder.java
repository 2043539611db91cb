/*
 * Declares the nine views of one user row with a rank: rank, avatar, gender, name, baby gender and
 * age, follower count, info container and follow button.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotUserListNormalHolder extends BaseRecyclerHolder {

    @BindView(R.id.rank)
    public TextView mRank;
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.gender)
    public ImageView mGender;
    @BindView(R.id.userName)
    public TextView mUserName;
    @BindView(R.id.babyGender)
    public ImageView mBabyGender;
    @BindView(R.id.babyAge)
    public TextView mBabyAge;
    @BindView(R.id.followerCount)
    public TextView mFollowerCount;
    @BindView(R.id.babyInfoContainer)
    public LinearLayout mBabyInfoContainer;
    @BindView(R.id.func_follow)
    public TextView mFuncFollow;

    /**
     * The constructor only passes the view to BaseRecyclerHolder. This class does no binding
     * itself, so the fields stay null unless the superclass binds them.
     */
    public HotUserListNormalHolder(View itemView) {
        super(itemView);
    }
}
