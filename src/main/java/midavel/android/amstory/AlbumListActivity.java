/*
 * Shows a title bar and hosts a single WorkListFragment in a frame container. initData makes a
 * title click act as back and adds the fragment only on first creation.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.fragments.WorkListFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

public class AlbumListActivity extends BaseActivity {
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.title)
    TitleBar title;

    @Override
    public void initData(Bundle savedInstanceState) {
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                onBackPressed();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // On recreation the fragment manager restores the fragment saved under
        // WorkListFragment.TAG. Adding it only when there is no saved state avoids stacking a
        // second copy in the same container.
        if (savedInstanceState == null) {
            WorkListFragment mainFragment = new WorkListFragment();

            fragmentTransaction.add(R.id.frameLayout, mainFragment, WorkListFragment.TAG);
            fragmentTransaction.commit();
        }

    }

    @Override
    public int getLayoutId() {
        // The layout must contain the frameLayout and title ids, because both fields are bound by
        // those ids.
        return R.layout.activity_album_list;
    }


}
