/*
 * Holds the cover, title, introduction, action button and type container of one discovery work
 * card, bound by ButterKnife in the constructor. FoundHotWorkHolder creates one for each inflated
 * card and fills it.
 */
package midavel.android.amstory.holder.found;

import midavel.android.amstory.R;
import midavel.android.amstory.view.SquareImageView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FoundItemHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.cover)
    public SquareImageView mCover;
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(R.id.introduction)
    public TextView mIntroduction;
    @BindView(R.id.func)
    public TextView mFunc;
    @BindView(R.id.typeContainer)
    public LinearLayout mTypeContainer;

    public FoundItemHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
