/*
 * Holds the name, description, check icon and container views of one read-log popup item. It is a
 * plain object, not a RecyclerView holder, and its package-private fields are filled by
 * ButterKnife in the constructor.
 */
package midavel.android.amstory.holder;

import midavel.android.amstory.R;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ReadLogPopupItemHolder {
    @BindView(R.id.status_name)
    TextView mStatusName;
    @BindView(R.id.status_desc)
    TextView mStatusDesc;
    @BindView(R.id.status_check)
    ImageView mStatusCheck;
    @BindView(R.id.status_container)
    FrameLayout mStatusContainer;


    public ReadLogPopupItemHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
