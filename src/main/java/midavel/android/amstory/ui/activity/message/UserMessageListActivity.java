/*
 * Hosts a UserMessageListFragment and passes the "type" string extra from the launching intent
 * into that fragment's arguments. The title bar shows the fragment's title, and its left click
 * finishes the activity.
 */
package midavel.android.amstory.ui.activity.message;

import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.message.UserMessageListFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.os.Bundle;

public class UserMessageListActivity extends ObstructionumActivity {

    public static final String TYPE = "type";
    private String type;
    private UserMessageListFragment fragment;

    @Override
    protected void initTitle(TitleBar title) {
        title.addLeftClickListener(v -> finish());
        title.setText(getFragment().getTitle());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before super.initData, which calls initTitle and so getFragment. The fragment's
        // arguments are built from this field only once. If the extra is missing, type is null and
        // null is stored under TYPE.
        type = getIntent().getStringExtra(TYPE);
        super.initData(savedInstanceState);
    }

    @Override
    protected BaseObstructionumFragment getFragment() {
        if (fragment == null){
            fragment = new UserMessageListFragment();
            Bundle b = new Bundle();
            b.putString(TYPE,type);
            fragment.setArguments(b);
        }
        return fragment;
    }
}
