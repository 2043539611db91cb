/*
 * Holds the cover, corner flag, title, description, action text and FlexboxLayout of one bookshelf
 * row in a RecyclerView.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.view.CornerFlagView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

public class BookShelfItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cover)
    public ImageView mCover;
    @BindView(R.id.cornerFlag)
    public CornerFlagView mCornerFlag;
    @BindView(R.id.storyTitle)
    public TextView mStoryTitle;
    @BindView(R.id.storyDesc)
    public TextView mStoryDesc;
    @BindView(R.id.func)
    public TextView mFunc;
    @BindView(R.id.flex)
    public FlexboxLayout mFlex;

    public BookShelfItemHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind finds BookShelfItemHolder_ViewBinding by the holder's class name and
        // runs its constructor. All six fields are therefore set before this returns, or it throws
        // if an id is missing.
        ButterKnife.bind(this, itemView);
    }
}
