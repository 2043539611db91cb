/*
 * Shows the hot-user list by supplying a single lazily created fragment to the shared container
 * activity. The title bar takes its text from that fragment, and its left button closes the
 * screen.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.HotUserListFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

public class HotUserListActivity extends ObstructionumActivity{

    private HotUserListFragment fragment;

    @Override
    protected void initTitle(TitleBar titleBar) {
        titleBar.addLeftClickListener(v-> finish());
        titleBar.setText(getFragment().getTitle());
    }

    @Override protected BaseObstructionumFragment getFragment() {
        if (fragment == null) {
            fragment = new HotUserListFragment();
        }
        return fragment;
    }
}
