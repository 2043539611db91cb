/*
 * Checks another user's page against a stub server holding two users and one work by user 2,
 * signed in as user 1. The test opens the page for otherId 2, reads name, fan count and follow
 * button, follows, then scrolls a phone-sized window down to the works tab and taps play all. A
 * second instance built from the same intent reads fans 1 and 已关注 again, showing the follow was
 * kept on the server.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's page (J30): it shows their name and works, and following them counts among their fans.
 */
@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // User 2 owns the only work, of story 3, which gives the 播放全部1篇故事 count and the 小兔子 title;
        // no one follows user 2 at start, so fans read 0.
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

        // The wait ends once the works count and follow button are shown, so name and fan count
        // are checked on a loaded page.
        List<String> shown = Screens.textsOf(activity, t -> t.contains("播放全部1篇故事") && t.contains("关注"));
        assertTrue(shown.contains("小红"));
        // Label and count are one text split by a newline.
        assertTrue(shown.contains("粉丝\n0"));
        assertTrue(shown.contains("关注"));

        activity.findViewById(R.id.funcFollowStatus).performClick();
        assertTrue(Screens.textsOf(activity, t -> t.contains("已关注")).contains("已关注"));

        // on a phone's screen the works tab lies under the profile: scrolled to, its play-all button is there to tap
        Screens.onPhone(activity.getWindow().getDecorView());
        // Relies on the content view's first child being the NestedScrollView; scrolling to the
        // view pager's top brings the works tab up.
        NestedScrollView page = (NestedScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page.scrollTo(0, activity.findViewById(R.id.personViewPager).getTop());
        List<String> onScreen = Screens.onPhone(activity, t -> t.contains("播放全部1篇故事"));
        assertTrue(onScreen.toString(), onScreen.contains("播放全部1篇故事") && onScreen.contains("小兔子"));
        View playAll = activity.findViewById(R.id.func_play_all);
        // Checked before the click, so the button must lie within the visible area after
        // scrolling, not only exist.
        assertTrue(onScreen(playAll));
        playAll.performClick();
        assertEquals(MPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Same intent, new instance: its fan count and follow state come from a fresh load.
        OthersActivity again = Robolectric.buildActivity(OthersActivity.class, intent).setup().get();
        List<String> reopened = Screens.textsOf(again, t -> t.contains("粉丝\n1") && t.contains("已关注"));
        assertTrue(reopened.contains("粉丝\n1"));
        assertTrue(reopened.contains("已关注"));
    }

    /**
     * Maps the view's drawing rect into root coordinates and tests it against the rectangle from
     * (0,0) to (720,1280); a view with zero width or height counts as off screen.
     */
    private static boolean onScreen(View view) {
        Rect r = new Rect();
        view.getDrawingRect(r);
        ((ViewGroup) view.getRootView()).offsetDescendantRectToMyCoords(view, r);
        return !r.isEmpty() && r.intersect(0, 0, 720, 1280);
    }
}
