/*
 * Adds share and delete buttons to an OriginalStoryHolder row. Both this constructor and the
 * parent's call ButterKnife.bind on the same row view.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

public class OriginalStoryWithFunctionHolder extends OriginalStoryHolder {

    public OriginalStoryWithFunctionHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @BindView(R.id.share)
    public LinearLayout mShare;
    @BindView(R.id.delete)
    public LinearLayout mDelete;
}
