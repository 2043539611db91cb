/*
 * Holds one list item whose content view is read as a TextView; the constructor binds it through
 * ButterKnife from the given item view.
 */
package midavel.android.amstory.holder.readguide;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.R;

public class CustomReadGuideVideo extends RecyclerView.ViewHolder {
    @BindView(R.id.content)
    public TextView content;

    public CustomReadGuideVideo(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
