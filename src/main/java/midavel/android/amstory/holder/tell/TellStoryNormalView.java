/*
 * Holder for one ordinary story item, exposing its cover image and title and author text views for
 * the adapter to fill.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

public class TellStoryNormalView extends TellBaseHolder {

    /**
     * Public so adapter code can set the image and texts directly.
     */
    @BindView(R.id.cover)
    public ImageView mCover;

    @BindView(R.id.title)
    public TextView mTitle;

    @BindView(R.id.author)
    public TextView mAuthor;

    public TellStoryNormalView(View itemView) {
        super(itemView);
    }
}
