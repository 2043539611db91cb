/*
 * Opens the page of tag 5 as user 1 and checks that only the work carrying that tag is listed,
 * that the tabs fit within a phone-sized screen, and that following the tag still shows after the
 * page is built again. The qualifiers fix the screen at 640 dp high at xhdpi, which is 2 px per
 * dp, so 1280 px is its height in pixels.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A tag's page (J16): it lists the tag's works under tabs shown on a phone's screen, and following the tag holds
 * when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TagActivityV4Test {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only work 1 (story 3) carries tag 5; work 2 (story 4) has none, so 大灰狼 must not appear.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],\"tags\":[{\"id\":5,\"content\":\"勇敢\",\"parentId\":1}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"},{\"id\":4,\"title\":\"大灰狼\"}],"
                + "\"works\":[{\"id\":1,\"storyId\":3,\"userId\":1,\"tagIds\":[5]},{\"id\":2,\"storyId\":4,\"userId\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aTagsWorksAreListedAndFollowingItHolds() throws Exception {
        Screens.signIn(server, 1);
        // The same Intent is reused for the second page, so both show the same tag.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagActivityV4.class).putExtra(TagActivityV4.STATIC_TAG, 5);
        TagActivityV4 activity = Robolectric.buildActivity(TagActivityV4.class, intent).setup().get();

        List<String> shown = Screens.textsOf(activity, t -> t.contains("勇敢") && t.contains("小兔子"));
        assertTrue(shown.contains("小兔子"));
        assertFalse(shown.contains("大灰狼"));
        assertTrue(shown.contains("关注"));
        assertTrue(shown.contains("最新"));
        Screens.onPhone(activity.getWindow().getDecorView());
        View tabs = activity.findViewById(R.id.tagWorkListTab);
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        // The tabs must have a height and end at or above 1280 px, the bottom of the 640 dp
        // screen.
        assertTrue("tabs on screen", tabs.getHeight() > 0 && at[1] + tabs.getHeight() <= 1280);

        activity.findViewById(R.id.funcFollowStatus).performClick();
        assertTrue(Screens.textsOf(activity, t -> t.contains("已关注")).contains("已关注"));

        TagActivityV4 again = Robolectric.buildActivity(TagActivityV4.class, intent).setup().get();
        // Waiting for the tag's name makes sure the page has loaded before the follow button's
        // text is read.
        Screens.textsOf(again, t -> t.contains("勇敢"));
        assertEquals("已关注", ((TextView) again.findViewById(R.id.funcFollowStatus)).getText().toString());
    }
}
