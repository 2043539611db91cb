/*
 * Row in an effect chooser that shows a picture and a name. Both views are bound by the base
 * constructor before this constructor body runs.
 */
package midavel.android.amstory.holder.choose;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

public class ChooseEffectHolder extends ChooseBaseHolder {


    @BindView(R.id.item_effect_pic)
    public AppCompatImageView mItemEffectPic;
    @BindView(R.id.item_effect_name)
    public TextView mItemEffectName;


    public ChooseEffectHolder(View itemView) {
        super(itemView);
    }
}
