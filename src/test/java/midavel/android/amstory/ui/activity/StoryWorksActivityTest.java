package midavel.android.amstory.ui.activity;

import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.story.bean.Story;

import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A story's recordings (J13): the screen the story page opens with the story's id lists the works
 * of that story, by their readers.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryWorksActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":5,\"nickname\":\"小刚\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"},{\"id\":4,\"title\":\"大灰狼\"}],"
                + "\"works\":[{\"id\":1,\"storyId\":3,\"userId\":1},{\"id\":2,\"storyId\":3,\"userId\":2},{\"id\":3,\"storyId\":4,\"userId\":5}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theStorysWorksAreListedByTheirReaders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryWorksActivity.class).putExtra(Story.TAG, 3);
        StoryWorksActivity activity = Robolectric.buildActivity(StoryWorksActivity.class, intent).setup().get();

        List<String> shown = Screens.textsOf(activity, t -> t.contains("小明") && t.contains("小红"));

        assertTrue(shown.contains("小明"));
        assertTrue(shown.contains("小红"));
        assertFalse(shown.contains("小刚"));
    }
}
