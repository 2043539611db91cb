/*
 * Holds the title, date, content, picture FlexboxLayout, stub view, read count and delete button
 * of one row; ButterKnife.bind fills them through DailyHolder_ViewBinding.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.yalantis.ucrop.R;

public class DailyHolder extends RecyclerView.ViewHolder {

    /**
     * The ids come from several R classes: title from com.cjj.R, content from
     * com.yalantis.ucrop.R, and the rest from the app's R.
     */
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(midavel.android.amstory.R.id.date)
    public TextView mDate;
    @BindView(R.id.content)
    public TextView mContent;
    @BindView(midavel.android.amstory.R.id.picture)
    public FlexboxLayout mPicture;
    @BindView(midavel.android.amstory.R.id.stub)
    public View mStub;
    @BindView(midavel.android.amstory.R.id.read_count)
    public TextView mReadCount;
    @BindView(midavel.android.amstory.R.id.func_del)
    public ImageView mFuncDel;

    public DailyHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
