package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.fragment.AttentionFragment;

import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Follows and fans (J31): a user's fans are listed, and a fan I follow from that list shows among my follows.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":3,\"nickname\":\"小芳\"},{\"id\":4,\"nickname\":\"小刚\"}],"
                + "\"rel\":[{\"kind\":\"follow\",\"userId\":1,\"targetId\":2},{\"kind\":\"follow\",\"userId\":4,\"targetId\":2},{\"kind\":\"follow\",\"userId\":2,\"targetId\":3}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aFanFollowedFromTheFansListShowsAmongMyFollows() throws Exception {
        Screens.signIn(server, 1);
        AttentionFragment fans = fragment(open(2, "2"), 2);
        List<String> shown = Screens.textsOf(fans.requireView(), t -> t.contains("小刚"));
        assertTrue(shown.contains("小明"));
        assertTrue(shown.contains("小刚"));
        assertFalse(shown.contains("小芳"));

        ArrayList<View> name = new ArrayList<>();
        fans.requireView().findViewsWithText(name, "小刚", View.FIND_VIEWS_WITH_TEXT);
        ((View) name.get(0).getParent()).findViewById(R.id.item_interact_img).performClick();
        Screens.await(() -> fans.getAdapter().getDataSource().stream().anyMatch(u -> u.getId() == 4 && u.getStatus() == 1) ? true : null);

        AttentionFragment mine = fragment(open(1, "1"), 1);
        List<String> follows = Screens.textsOf(mine.requireView(), t -> t.contains("小刚"));
        assertTrue(follows.contains("小红"));
        assertTrue(follows.contains("小刚"));
    }

    private static InteractActivity open(int userId, String type) {
        User user = new User();
        user.setId(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InteractActivity.class).putExtra("type", type).putExtra("user", user);
        return Robolectric.buildActivity(InteractActivity.class, intent).setup().get();
    }

    private static AttentionFragment fragment(InteractActivity activity, int type) {
        return (AttentionFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AttentionFragment && f.requireArguments().getInt("type") == type).findFirst().get();
    }
}
