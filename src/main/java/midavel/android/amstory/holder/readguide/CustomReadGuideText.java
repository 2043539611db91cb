/*
 * Holds one text item of a RecyclerView list; the constructor has ButterKnife fill mContent with
 * the TextView whose id is content in the item view.
 */
package midavel.android.amstory.holder.readguide;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.R;

public class CustomReadGuideText extends RecyclerView.ViewHolder {
    @BindView(R.id.content)
    public TextView mContent;

    public CustomReadGuideText(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
