package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.fragment.StoryDetailContentFragmentV4;
import midavel.android.amstory.ui.fragment.StoryDetailInformationFragmentV4;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story's page and recordings (J13): 发现 → a recommended story opens the story page, whose
 * pages show the story and its sentences; its readers' avatars open the works of that story, by
 * their readers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryWorksActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":5,\"nickname\":\"小刚\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\",\"recommend\":1,\"content\":"
                + "\"[{\\\"order\\\":0,\\\"content\\\":\\\"小兔子看见了月亮。\\\"},{\\\"order\\\":1,\\\"content\\\":\\\"它跳呀跳。\\\"}]\"},"
                + "{\"id\":4,\"title\":\"大灰狼\"}],"
                + "\"works\":[{\"id\":1,\"storyId\":3,\"userId\":1},{\"id\":2,\"storyId\":3,\"userId\":2},{\"id\":3,\"storyId\":4,\"userId\":5}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aStoryOfDiscoverOpensWithItsSentencesAndItsReadersWorks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "1")).setup().get();
        RecyclerView list = Screens.discoverList(main);
        Screens.textsOf(list, t -> t.contains("小兔子"));
        View recommended = null;
        for (int i = 0; i < list.getChildCount() && recommended == null; i++) {
            recommended = list.getChildAt(i).findViewById(R.id.discoverItem1);
        }
        assertNotNull(recommended);
        recommended.performClick();
        Intent toStory = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), toStory.getComponent().getClassName());

        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, toStory).setup().get();
        Fragment information = Screens.await(() -> fragment(page, StoryDetailInformationFragmentV4.class));
        Fragment content = Screens.await(() -> fragment(page, StoryDetailContentFragmentV4.class));
        assertTrue(Screens.textsOf(information.requireView(), t -> t.contains("小兔子")).contains("小兔子"));
        List<String> sentences = Screens.textsOf(content.requireView(), t -> t.contains("它跳呀跳。"));
        assertTrue(sentences.toString(), sentences.contains("小兔子看见了月亮。") && sentences.contains("它跳呀跳。"));

        information.requireView().findViewById(R.id.stackAvatarView).performClick();
        Intent toWorks = shadowOf(page).getNextStartedActivity();
        assertEquals(StoryWorksActivity.class.getName(), toWorks.getComponent().getClassName());
        StoryWorksActivity works = Robolectric.buildActivity(StoryWorksActivity.class, toWorks).setup().get();

        List<String> shown = Screens.textsOf(works, t -> t.contains("小明") && t.contains("小红"));

        assertTrue(shown.contains("小明"));
        assertTrue(shown.contains("小红"));
        assertFalse(shown.contains("小刚"));
    }

    private static Fragment fragment(StoryDetailActivity page, Class<? extends Fragment> kind) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) return f;
        }
        return null;
    }
}
