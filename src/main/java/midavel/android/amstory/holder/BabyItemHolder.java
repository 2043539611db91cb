/*
 * Holds the views of one baby list row for a RecyclerView adapter; BabyItemHolder_ViewBinding
 * shows how each field is filled from the row view after the constructor hands itself and the item
 * view to KnifeKit.bind.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class BabyItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_baby_pic)
    public ImageView mItemBabyPic;
    /**
     * This is the only optional view. A layout without func_edit leaves it null, so callers must
     * check it before use.
     */
    @Nullable
    @BindView(R.id.func_edit)
    public ImageView mFuncEdit;
    @BindView(R.id.item_baby_name)
    public TextView mItemBabyName;
    @BindView(R.id.item_baby_birth)
    public TextView mItemBabyBirth;
    @BindView(R.id.status_checked)
    public ImageView mStatusChecked;

    public BabyItemHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
