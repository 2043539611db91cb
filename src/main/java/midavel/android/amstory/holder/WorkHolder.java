/*
 * Row holder for a RecyclerView list that binds time, avatar, user name, story cover and title,
 * listen and like counts, a play marker and a FlowLayout through KnifeKit.bind at construction.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;
import midavel.android.amstory.customview.FlowLayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkHolder extends RecyclerView.ViewHolder {

    /**
     * The time id comes from com.cjj.R, and the story cover and title use literal ids;
     * WorkHolder_ViewBinding uses the same values, so they must change together.
     */
    @BindView(com.cjj.R.id.time)
    public TextView mTime;
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.userName)
    public TextView mUserName;
    @BindView(2131297622)
    public ImageView mStoryCover;
    @BindView(2131297661)
    public TextView mStoryTitle;
    @BindView(R.id.listenCount)
    public TextView mListenCount;
    @BindView(R.id.likeCount)
    public TextView mLikeCount;
    @BindView(R.id.play_stub)
    public ImageView mPlayStub;
    @BindView(R.id.flowLayout)
    public FlowLayout mFlowLayout;

    public WorkHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
