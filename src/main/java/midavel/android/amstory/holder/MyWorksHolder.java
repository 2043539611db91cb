/*
 * Holds the views of one row in the user's works list: time, icon, author, listen and like counts
 * with their icons, share, feedback and delete buttons, and a FlowLayout. The constructor sits
 * above the fields, but that order does not matter. The bind call runs after super(itemView) and
 * fills all twelve fields at once.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MyWorksHolder extends RecyclerView.ViewHolder {
    public MyWorksHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.user_like_time)
    public TextView mUserLikeTime;
    @BindView(R.id.user_like_icon)
    public ImageView mUserLikeIcon;
    @BindView(R.id.user_like_author)
    public TextView mUserLikeAuthor;
    @BindView(R.id.user_author_time)
    public TextView mUserAuthorTime;
    @BindView(R.id.stub_listen_count)
    public ImageView mStubListenCount;
    @BindView(R.id.user_like_listenin)
    public TextView mUserLikeListenin;
    @BindView(R.id.stub_like_count)
    public ImageView mStubLikeCount;
    @BindView(R.id.user_like_number)
    public TextView mUserLikeNumber;
    @BindView(R.id.share)
    public LinearLayout mShare;
    @BindView(R.id.feedback)
    public LinearLayout mFeedback;
    @BindView(R.id.delete)
    public LinearLayout mDelete;
    @BindView(R.id.flowLayout)
    public FlowLayout mFlowLayout;
}
