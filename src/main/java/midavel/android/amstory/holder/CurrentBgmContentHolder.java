/*
 * Holds the name text, SeekBar, and locate and delete buttons of one list row; ButterKnife.bind in
 * the constructor fills them through CurrentBgmContentHolder_ViewBinding and throws if any id is
 * missing.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CurrentBgmContentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_name)
    public TextView mItemName;
    @BindView(R.id.item_seek_bar)
    public SeekBar mItemSeekBar;
    @BindView(R.id.item_locate)
    public ImageView mItemLocate;
    @BindView(R.id.item_delete)
    public ImageView mItemDelete;

    public CurrentBgmContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
