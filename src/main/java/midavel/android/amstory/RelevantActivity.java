/*
 * Shows one StoryAmbitus from the launching intent: its title goes into titleTv, and its content
 * string is passed as the argument of a ReadGuideFragment placed in the frame container.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.fragments.ReadGuideFragment;
import midavel.android.amstory.net.ambitus.bean.StoryAmbitus;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

public class RelevantActivity extends BaseActivity{

    private StoryAmbitus storyAmbitus;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.titleTv)
    TextView titleTv;
    FragmentManager manager;
    ReadGuideFragment readGuideFragment;
    @Override
    public int getLayoutId() {
        return R.layout.activity_relevant;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The intent must carry a StoryAmbitus under StoryAmbitus.TAG, because it is dereferenced
        // on the next line.
        storyAmbitus = (StoryAmbitus) getIntent().getSerializableExtra(StoryAmbitus.TAG);
        titleTv.setText(storyAmbitus.getTitle());
        manager = getSupportFragmentManager();
        readGuideFragment = new ReadGuideFragment();
        String content = storyAmbitus.getContent();
        Bundle bundle = new Bundle();
        // The content is stored under ReadGuideFragment.TAG, the same key that is used as the
        // fragment's tag.
        bundle.putSerializable(ReadGuideFragment.TAG,content);
        readGuideFragment.setArguments(bundle);
        // replace removes any fragment already in the container, so running this again swaps the
        // fragment instead of stacking a second one.
        manager.beginTransaction()
                .replace(R.id.frameLayout,readGuideFragment,ReadGuideFragment.TAG)
                .commit();
    }

    /**
     * Runs back navigation from a view click.
     */
    public void backInRelevant(View view) {
        onBackPressed();
    }
}
