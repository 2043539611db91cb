/*
 * Checks DiscoverAdapterV4's mapping from section kind to holder, without a server. Five entities,
 * one of each section kind, are set as data. Each position's view type is then turned into a
 * holder under a bare FrameLayout parent, and the holder's class is checked. The entities carry
 * null or empty content, and only the holder's class is asserted, not what it would bind.
 */
package midavel.android.amstory.ui.adapter;

import midavel.android.amstory.model.entity.DiscoverDownTagsEntity;
import midavel.android.amstory.model.entity.DiscoverHotStorySetEntity;
import midavel.android.amstory.model.entity.DiscoverHotTagsEntity;
import midavel.android.amstory.model.entity.DiscoverRecommendStoryEntity;
import midavel.android.amstory.model.entity.DiscoverUpTagsEntity;
import midavel.android.amstory.net.topic.bean.StoryTopic;
import midavel.android.amstory.ui.holder.DiscoverDownTagsHolder;
import midavel.android.amstory.ui.holder.DiscoverHotStorySetHolder;
import midavel.android.amstory.ui.holder.DiscoverHotTagHolder;
import midavel.android.amstory.ui.holder.DiscoverRecommendStoryHolder;
import midavel.android.amstory.ui.holder.DiscoverUpTagsHolder;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/**
 * J11 Discover: each section of the page gets the holder of its kind.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAdapterV4Test {

    @Test
    public void theSectionKindPicksTheHolder() {
        // A bare activity is enough to give the adapter and the parent a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DiscoverAdapterV4 adapter = new DiscoverAdapterV4(activity);
        // The order matters: positions 0 to 4 are paired, in order, with the five holder classes
        // asserted below.
        adapter.setData(Arrays.asList(new DiscoverUpTagsEntity(null), new DiscoverDownTagsEntity(null),
                new DiscoverHotTagsEntity(null), new DiscoverRecommendStoryEntity(null),
                new DiscoverHotStorySetEntity(0, new StoryTopic())));
        FrameLayout parent = new FrameLayout(activity);

        // createViewHolder is called directly, so no holder is bound or attached to a
        // RecyclerView.
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(0)) instanceof DiscoverUpTagsHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(1)) instanceof DiscoverDownTagsHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(2)) instanceof DiscoverHotTagHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(3)) instanceof DiscoverRecommendStoryHolder);
        assertTrue(adapter.createViewHolder(parent, adapter.getItemViewType(4)) instanceof DiscoverHotStorySetHolder);
    }
}
