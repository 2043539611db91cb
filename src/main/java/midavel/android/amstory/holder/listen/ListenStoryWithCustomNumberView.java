/*
 * ViewHolder whose only bound view is a FlexboxLayout, shared by the work, story and like lists
 * according to its description. The constructor binds mFlex from itemView through KnifeKit.
 */
package midavel.android.amstory.holder.listen;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

/**
 * @Description: 听广播页面-我-作品、听广播页面-我-故事、听广播页面-我-喜欢 共用的视图
 */
public class ListenStoryWithCustomNumberView extends RecyclerView.ViewHolder {
    @BindView(R.id.flex)
    public FlexboxLayout mFlex;

    public ListenStoryWithCustomNumberView(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }

}
