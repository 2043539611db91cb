/*
 * Holds one row of a multi-work payment list: a check box, title, time, price and cover image.
 * ButterKnife finds them from the row view in the constructor so that an adapter can fill them.
 * The title and time ids come from the com.cjj library's R class, not the app's.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MultiWorksPaymentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.checkBox)
    public CheckBox mCheckBox;
    @BindView(com.cjj.R.id.title)
    public TextView mTitle;
    @BindView(com.cjj.R.id.time)
    public TextView mTime;
    @BindView(R.id.price)
    public TextView mPrice;
    @BindView(R.id.cover)
    public ImageView mCover;

    public MultiWorksPaymentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
