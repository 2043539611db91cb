/*
 * Holder whose single bound view is a FlexboxLayout, a container whose children wrap onto new
 * lines.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;

public class TellStoryWithCustomNumberView extends TellBaseHolder {

    @BindView(R.id.flex)
    public FlexboxLayout mFlex;

    public TellStoryWithCustomNumberView(View itemView) {
        super(itemView);
    }
}
