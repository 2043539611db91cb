/*
 * Checks follows and fans from the Me tab on a 360×640dp phone configuration. The stub server
 * makes user 2 followed by users 1 and 4 and following user 3. Signed in as 2, the test opens the
 * main screen on tab "3" and taps the fans entry, expecting 小明 and 小刚 but not 小芳. After 小刚 is
 * followed from the fans list, reopening the follows entry must show him beside 小芳. open() turns
 * each tap into the started InteractActivity. fragment() picks the list by its "type" argument.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.fragment.AttentionFragment;
import midavel.android.amstory.ui.fragment.PersonalFragmentV4;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Follows and fans (J31): from 我的, my fans are listed on a phone's window, and a fan I follow from that list shows among my follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InteractActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each rel row reads as userId following targetId.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":3,\"nickname\":\"小芳\"},{\"id\":4,\"nickname\":\"小刚\"}],"
                + "\"rel\":[{\"kind\":\"follow\",\"userId\":1,\"targetId\":2},{\"kind\":\"follow\",\"userId\":4,\"targetId\":2},{\"kind\":\"follow\",\"userId\":2,\"targetId\":3}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aFanFollowedFromTheFansListShowsAmongMyFollows() throws Exception {
        Screens.signIn(server, 2);
        // Tab "3" is the one whose fragment is tagged "PersonalFragmentV4", looked up below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MainActivity.MAIN_TAG, "3")).setup().get();
        PersonalFragmentV4 me = (PersonalFragmentV4) main.getSupportFragmentManager().findFragmentByTag("PersonalFragmentV4");
        // Waits until the Me view shows a text starting with "粉丝\n", the fans counter with its
        // line break.
        Screens.textsOf(me.requireView(), t -> t.stream().anyMatch(s -> s.startsWith("粉丝\n")));

        InteractActivity fans = open(main, me.requireView().findViewById(R.id.funcFans));
        List<String> shown = Screens.onPhone(fans, t -> t.contains("小刚"));
        assertTrue(shown.toString(), shown.contains("粉丝"));
        assertTrue(shown.toString(), shown.contains("小明"));
        assertTrue(shown.toString(), shown.contains("小刚"));
        // User 2 follows 小芳, but 小芳 does not follow back, so she is no fan.
        assertFalse(shown.contains("小芳"));

        // Type 2 is the argument value this test uses for the fans list.
        AttentionFragment fansList = fragment(fans, 2);
        ArrayList<View> name = new ArrayList<>();
        fansList.requireView().findViewsWithText(name, "小刚", View.FIND_VIEWS_WITH_TEXT);
        ((View) name.get(0).getParent()).findViewById(R.id.item_interact_img).performClick();
        // The lambda yields null until the adapter's data has user 4 with status 1, the value this
        // test reads as followed.
        Screens.await(() -> fansList.getAdapter().getDataSource().stream().anyMatch(u -> u.getId() == 4 && u.getStatus() == 1) ? true : null);

        InteractActivity follows = open(main, me.requireView().findViewById(R.id.funcFollow));
        shown = Screens.onPhone(follows, t -> t.contains("小刚"));
        assertTrue(shown.toString(), shown.contains("小芳"));
        assertTrue(shown.toString(), shown.contains("小刚"));
    }

    /** Taps the entry on 我的 and opens the screen it starts, with the extras it sends. */
    private static InteractActivity open(MainActivity main, View entry) throws InterruptedException {
        entry.performClick();
        // Each call to getNextStartedActivity removes one intent, so any other screens started on
        // the way are dropped until an InteractActivity appears.
        Intent intent = Screens.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && InteractActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        return Robolectric.buildActivity(InteractActivity.class, intent).setup().get();
    }

    private static AttentionFragment fragment(InteractActivity activity, int type) {
        // findFirst().get() throws if no AttentionFragment has that type, and requireArguments
        // throws if a matching fragment has no arguments.
        return (AttentionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AttentionFragment && f.requireArguments().getInt("type") == type).findFirst().get();
    }
}
