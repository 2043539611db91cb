/*
 * Holds the five views of one hot-user card: blurred background, round avatar, name, baby age and
 * follow button. ButterKnife.bind fills them in the constructor, so they are ready before the
 * adapter binds any data.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

public class FoundHotUserItemHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.backAvatar)
    public ImageView mBackAvatar;
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.userName)
    public TextView mUserName;
    @BindView(R.id.babyAge)
    public TextView mBabyAge;
    @BindView(R.id.funcFollow)
    public TextView mFuncFollow;

    public FoundHotUserItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
