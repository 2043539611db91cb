/*
 * Hosts an UnbindMobileFragment inside the ObstructionumActivity frame and passes the mobile
 * number from the TAG extra to the fragment as an argument under the same key. initIntentData
 * stores the number, and getFragment builds the fragment once. The number therefore reaches the
 * fragment only if initIntentData ran before the first getFragment call. initTitle takes its title
 * from that same fragment.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.UnbindMobileFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.os.Bundle;

public class UnbindMobileActivity extends ObstructionumActivity {

    public static final String TAG = "UnbindMobileActivity";

    @Override
    protected void initTitle(TitleBar titleBar) {
        titleBar.setText(getFragment().getTitle());
        titleBar.addLeftClickListener(view -> finish());
    }

    private UnbindMobileFragment fragment;

    private String mobile;

    @Override
    protected void initIntentData(Intent intent){
        if(intent.hasExtra(TAG)){
            mobile = intent.getStringExtra(TAG);
        }
    }

    @Override
    protected BaseObstructionumFragment getFragment() {
        // The fragment is created lazily and cached, so every caller, initTitle included, gets one
        // instance. Without a mobile extra it gets no arguments bundle.
        if (fragment == null) {
            fragment = new UnbindMobileFragment();
            if(mobile != null) {
                Bundle bundle = new Bundle();
                bundle.putString(TAG, mobile);
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }
}
