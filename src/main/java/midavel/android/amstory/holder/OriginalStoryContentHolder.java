/*
 * Holds the cover image and content text of one original-story content row, bound by ButterKnife
 * in the constructor. The content id comes from the uCrop library's R class, while the cover id is
 * the app's.
 */
package midavel.android.amstory.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yalantis.ucrop.R;

public class OriginalStoryContentHolder extends RecyclerView.ViewHolder {
    @BindView(midavel.android.amstory.R.id.cover)
    public ImageView mCover;
    @BindView(R.id.content)
    public TextView mContent;

    public OriginalStoryContentHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
