package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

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

import static org.junit.Assert.assertTrue;

/**
 * Another user's page (J30): it shows their name and works, and following them counts among their fans.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"}],\"works\":[{\"id\":1,\"storyId\":3,\"userId\":2}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void anotherUsersPageShowsThemAndFollowingThemCounts() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersActivity.class).putExtra("otherId", 2);
        OthersActivity activity = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();

        List<String> shown = Screens.textsOf(activity, t -> t.contains("播放全部1篇故事") && t.contains("关注"));
        assertTrue(shown.contains("小红"));
        assertTrue(shown.contains("粉丝\n0"));
        assertTrue(shown.contains("关注"));

        activity.findViewById(R.id.funcFollowStatus).performClick();
        assertTrue(Screens.textsOf(activity, t -> t.contains("已关注")).contains("已关注"));

        OthersActivity again = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();
        List<String> reopened = Screens.textsOf(again, t -> t.contains("粉丝\n1") && t.contains("已关注"));
        assertTrue(reopened.contains("粉丝\n1"));
        assertTrue(reopened.contains("已关注"));
    }
}
