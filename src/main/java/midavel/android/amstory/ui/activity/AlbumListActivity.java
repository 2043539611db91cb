/*
 * Supplies the album-list layout through getLayoutId and, in initData, makes the title bar go back
 * and places one WorkListFragment in the frame layout.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.ui.fragment.WorkListFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

public class AlbumListActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleBar title;

    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A click anywhere on the title bar acts like the system back button.
        title.setOnClickListener(v -> {
            onBackPressed();
        });

        // The fragment manager restores fragments itself after recreation, so checking the tag
        // first stops a second WorkListFragment being stacked in the frame.
        if (getSupportFragmentManager().findFragmentByTag(WorkListFragment.TAG) == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, new WorkListFragment(), WorkListFragment.TAG)
                    .commit();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_list;
    }
}
