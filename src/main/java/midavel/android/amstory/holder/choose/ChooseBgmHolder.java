/*
 * Row in a background-music chooser with a name text, a play icon and a download icon. Its views
 * are bound by the base constructor.
 */
package midavel.android.amstory.holder.choose;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

public class ChooseBgmHolder extends ChooseBaseHolder {


    @BindView(R.id.item_bgm_name_detail)
    public TextView mItemBgmNameDetail;
    @BindView(R.id.item_sound_play)
    public ImageView mItemSoundPlay;
    @BindView(R.id.item_func_download)
    public ImageView mItemFuncDownload;


    /**
     * Nothing is added after super() because the base constructor has already bound all three
     * fields.
     */
    public ChooseBgmHolder(View itemView) {
        super(itemView);

    }
}
