/*
 * Row holder for a RecyclerView story list that binds an icon, a story name, a flex container and
 * a content text through KnifeKit.bind, not by calling ButterKnife.bind directly.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

public class StoryHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_storyname)
    public TextView mTvStoryname;
    @BindView(R.id.flex)
    public FlexboxLayout mFlex;
    @BindView(R.id.tv_content)
    public TextView mTvContent;

    public StoryHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
