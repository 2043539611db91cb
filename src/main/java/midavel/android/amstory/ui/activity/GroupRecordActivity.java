/*
 * Hosts one of two group-record fragments chosen by the intent's type extra. The fragment gets the
 * story id and script id as arguments, and the info screen also gets the group id and story title.
 * Intent extras are copied into fields first; getFragment then builds and caches the fragment from
 * them, and initTitle reads its title. A new intent reloads the fields, drops the cached fragment
 * and swaps a fresh one into the container.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.ui.activity.obstructionum.ObstructionumActivity;
import midavel.android.amstory.ui.fragment.GroupRecordFragment;
import midavel.android.amstory.ui.fragment.GroupRecordInfoFragment;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.R;

public class GroupRecordActivity extends ObstructionumActivity {

    /**
     * Values for the TYPE extra. Any other value, including the 0 default when the extra is
     * absent, makes getFragment finish the activity.
     */
    public static final int TYPE_NEW  = 0x1;
    public static final int TYPE_INFO = 0x2;
    public static final String TYPE = "type";
    public static final String TAG = GroupRecordActivity.class.getSimpleName();

    private BaseObstructionumFragment fragment;
    private int storyId;
    private int storyScriptId;
    private int type;
    private String groupId;
    private String storyTitle;

    @Override
    protected void initTitle(TitleBar titleBar) {
        titleBar.setText(getFragment().getTitle());
        titleBar.addLeftClickListener(view -> finish());
    }

    /**
     * The fragment is built once and cached here; onNewIntent clears the cache to force a rebuild
     * from the current fields.
     */
    @Override protected BaseObstructionumFragment getFragment() {
        if (fragment == null) {
            if (type == TYPE_NEW) {
                fragment = new GroupRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("story_id", storyId);
                bundle.putInt("story_script_id", storyScriptId);
                fragment.setArguments(bundle);
            }else if(type == TYPE_INFO){
                fragment = new GroupRecordInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putString("group_id", groupId);
                bundle.putString(Story.TAG, storyTitle);
                bundle.putInt("story_id", storyId);
                bundle.putInt("story_script_id", storyScriptId);
                fragment.setArguments(bundle);
            }else {
                finish();
            }
        }
        return fragment;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // getFragment depends on these fields, so they are filled before the superclass setup
        // runs.
        loadIntentData(getIntent());

        super.initData(savedInstanceState);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        loadIntentData(intent);
        // Clearing the cache makes getFragment build a fragment for the new intent's type instead
        // of returning the old one.
        fragment = null;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, getFragment(), TAG)
                .commit();
    }

    private void loadIntentData(Intent intent) {
        // Missing numeric extras default to 0 and missing string extras stay null, so a bare
        // intent leaves type at 0.
        storyId = intent.getIntExtra("story_id", 0);
        storyScriptId = intent.getIntExtra("story_script_id", 0);
        type = intent.getIntExtra(TYPE, 0);
        groupId = intent.getStringExtra("group_id");
        storyTitle = intent.getStringExtra(Story.TAG);
    }


}
