/*
 * Shows a UserMessageFragment inside the shared single-fragment host, with the title bar text
 * taken from that fragment and a left title-bar click that finishes the activity.
 */
package midavel.android.amstory.ui.activity.message;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.UserMessageFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

public class UserMessageActivity extends ObstructionumActivity {

    private UserMessageFragment fragment;

    @Override
    protected void initTitle(TitleBar title) {
        title.setText(getFragment().getTitle());
        title.addLeftClickListener(v -> finish());
    }

    @Override
    protected BaseObstructionumFragment getFragment() {
        // Created lazily once and cached, so the title and the base class's fragment transaction
        // get the same instance.
        if (fragment == null){
            fragment = new UserMessageFragment();
        }
        return fragment;
    }
}
