/*
 * Opens MainActivity on its discover tab (MAIN_TAG "1") against a stub server holding one
 * recommended story, a tag with a hot child tag, and a topic listing that story. Each test reaches
 * the discover RecyclerView through Screens.discoverList and reads its texts before looking at
 * rows. The second and third tests follow a tap to the screen it starts, TopicDetailActivity or
 * MoreHotTagListActivity, and build that screen from the started intent.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.MainActivity;
import midavel.android.amstory.ui.activity.MoreHotTagListActivity;
import midavel.android.amstory.ui.activity.TopicDetailActivity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11 Discover: the main screen opened on its discover tab lists what the server recommends, and a topic
 * of it lists its stories.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Tag 11 has parentId 1 and is the only one marked hot; it is the tag the tests look for.
        server = Screens.serve("{\"stories\": [{\"id\": 1, \"title\": \"月亮船\", \"recommend\": 1}],"
                + " \"tags\": [{\"id\": 1, \"parentId\": 0, \"content\": \"童话\"},"
                + " {\"id\": 11, \"parentId\": 1, \"content\": \"森林\", \"hot\": true}],"
                + " \"topics\": [{\"id\": 2, \"title\": \"晚安故事\", \"coverurl\": \"\", \"content\": \"[]\", \"storyIds\": [1]}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDiscoverTabShowsTheRecommendedStoryAndHotTag() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        RecyclerView list = Screens.discoverList(main);
        List<String> texts = Screens.textsOf(list, t -> t.contains("森林"));

        assertTrue(texts.toString(), texts.contains("月亮船"));
        assertTrue(texts.toString(), texts.contains("森林"));
    }

    @Test
    public void aTopicOfTheDiscoverTabListsItsStories() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        RecyclerView list = Screens.discoverList(main);
        // The returned texts are not used here; only the rows scanned next are.
        Screens.textsOf(list, t -> t.contains("晚安故事"));
        View topicRow = null;
        // Only laid-out children are scanned. If two rows held the title, the later one would be
        // kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.itemDiscoverHotStorySetTitle);
            if (title != null && title.getText().toString().equals("晚安故事")) topicRow = list.getChildAt(i);
        }
        assertNotNull("the topic row", topicRow);
        topicRow.performClick();
        // The tap starts TopicDetailActivity, whose intent is then used to build it.
        Intent toTopic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), toTopic.getComponent().getClassName());

        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, toTopic).setup().get();
        GridView grid = topic.findViewById(R.id.gridView);
        Screens.textsOf(grid, t -> t.contains("月亮船"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            TextView record = row.findViewById(R.id.func_record);
            // Rows whose record button has no width are skipped, so only buttons actually shown
            // count. Each kept row is written as title/button text.
            if (record != null && record.getWidth() > 0) {
                rows.add(((TextView) row.findViewById(R.id.titleTv)).getText() + "/" + record.getText());
            }
        }
        // Exactly one row is expected: the topic's single story, shown with its record button.
        assertEquals(Collections.singletonList("月亮船/录制"), rows);
    }

    @Test
    public void theHotTagsMoreScreenShowsItsTitleAboveTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        RecyclerView list = Screens.discoverList(main);
        Screens.textsOf(list, t -> t.contains("森林"));
        // findViewById returns the first funcMore in the list's view tree.
        list.findViewById(R.id.funcMore).performClick();
        MoreHotTagListActivity more = Robolectric.buildActivity(MoreHotTagListActivity.class,
                Screens.started(main, MoreHotTagListActivity.class)).setup().get();
        // The screen is laid out at phone size before positions are compared, so getBottom and
        // getTop hold real values.
        Screens.onPhone(more, t -> t.contains("森林"));
        // the title 热门标签 heads the screen, above the list of tags
        View title = more.findViewById(R.id.moreListTitle);
        View tags = more.findViewById(R.id.content);
        // The title's bottom must not pass the list's top; the failure message prints both values.
        assertTrue(title.getBottom() + " / " + tags.getTop(), title.getBottom() <= tags.getTop());
    }

}
