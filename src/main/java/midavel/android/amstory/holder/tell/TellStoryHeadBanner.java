/*
 * Holder for the tell list's top banner row, whose only bound view is a ViewPager, assigned by
 * TellStoryHeadBanner_ViewBinding.
 */
package midavel.android.amstory.holder.tell;

import midavel.android.amstory.R;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

public class TellStoryHeadBanner extends TellBaseHolder{

    @BindView(R.id.tell_story_discover_content)
    public ViewPager mTellStoryDiscoverContent;

    public TellStoryHeadBanner(View itemView) {
        super(itemView);
    }
}
