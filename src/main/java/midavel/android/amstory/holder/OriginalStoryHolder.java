/*
 * Holds an original-story row's avatar, title, date, func_record and content views, bound by
 * ButterKnife in the constructor. None of these fields is @Nullable, so a row layout used with
 * this holder or with OriginalStoryWithFunctionHolder must carry all five ids.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.R;

public class OriginalStoryHolder extends RecyclerView.ViewHolder {
    @BindView(midavel.android.amstory.R.id.avatar)
    public ImageView mAvatar;
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(midavel.android.amstory.R.id.date)
    public TextView mDate;
    @BindView(midavel.android.amstory.R.id.func_record)
    public TextView mFuncRecord;
    @BindView(R.id.content)
    public TextView mContent;

    public OriginalStoryHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
