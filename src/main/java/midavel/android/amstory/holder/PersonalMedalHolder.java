/*
 * Holds one medal row's icon and name. Binding goes through KnifeKit.bind rather than through
 * ButterKnife directly, and the icon id comes from the com.cjj R class.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cjj.R;

public class PersonalMedalHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.icon)
    public ImageView mIcon;
    @BindView(midavel.android.amstory.R.id.name)
    public TextView mName;

    public PersonalMedalHolder(View itemView) {
        super(itemView);
        KnifeKit.bind(this, itemView);
    }
}
