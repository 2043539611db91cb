/*
 * Hosts the list of stories the user has read inside the ObstructionumActivity frame, titling the
 * bar from the fragment and closing on its left button.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.MyReadStoryFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

/**
 * 我读过的故事
 *
 */

public class MyReadStoryActivity extends ObstructionumActivity {

    private MyReadStoryFragment fragment;

    @Override
    protected void initTitle(TitleBar title) {
        title.setText(getFragment().getTitle());
        title.addLeftClickListener(v -> {
            finish();
        });
    }

    @Override
    protected BaseObstructionumFragment getFragment() {
        // Created once and cached, so every caller sees the same fragment.
        if (fragment == null) {
            fragment = new MyReadStoryFragment();
        }
        return fragment;
    }
}
