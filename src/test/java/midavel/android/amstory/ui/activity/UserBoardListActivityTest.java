/*
 * Checks the national leaderboard's order and a follow made from it, then that leaving the
 * hot-users page before its load finishes writes nothing under the CrashReport log tag. The seed's
 * follow relations give 小刚 (user 3) two fans, 小红 (user 2) one and 小明 (user 1) none. The second
 * test swaps the Rx IO scheduler for a TestScheduler so the load runs only when triggered, after
 * the activity is destroyed.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;
import midavel.android.amstory.host.Screens;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J32 Leaderboard: the national board ranks users by their fans, and following one from it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBoardListActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"},{\"id\":3,\"nickname\":\"小刚\"}],"
                + "\"rel\":[{\"kind\":\"follow\",\"userId\":1,\"targetId\":3},{\"kind\":\"follow\",\"userId\":2,\"targetId\":3},{\"kind\":\"follow\",\"userId\":3,\"targetId\":2}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theBoardRanksUsersByFansAndAFollowHolds() throws Exception {
        Screens.signIn(server, 1);
        UserBoardListActivity board = Robolectric.buildActivity(UserBoardListActivity.class).setup().get();
        // The first fragment of the board is the one read and clicked below.
        View national = board.getSupportFragmentManager().getFragments().get(0).requireView();
        List<String> shown = Screens.textsOf(national, t -> t.contains("小明"));

        RecyclerView list = ((XRecyclerContentLayout) national.findViewById(R.id.content)).getRecyclerView();
        // Rows are not animated when a follow changes, so the texts read next come from the rows
        // in place.
        list.setItemAnimator(null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only 小红's row gets its follow button clicked.
            if ("小红".contentEquals(((TextView) row.findViewById(R.id.userName)).getText())) row.findViewById(R.id.funcFollow).performClick();
        }
        // The wait ends once no text equals "关注", i.e. every follow button shown is in its
        // followed state.
        List<String> after = Screens.textsOf(national, t -> !t.contains("关注"));

        assertTrue(shown.toString(), shown.indexOf("小刚") < shown.indexOf("小红") && shown.indexOf("小红") < shown.indexOf("小明"));
        // Two followed buttons: 小刚, already followed by user 1 in the seed, and 小红, just followed.
        assertEquals(after.toString(), 2, after.stream().filter("已关注"::equals).count());
        assertFalse(after.toString(), after.contains("关注"));
    }

    @Test
    public void leavingTheHotUsersWhileTheirPageLoadsCrashesNothing() throws Exception {
        Screens.signIn(server, 1);
        TestScheduler io = new TestScheduler();
        // Every IO-scheduled piece of work is held on this TestScheduler until triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            ActivityController<HotUserListActivity> hot = Robolectric.buildActivity(HotUserListActivity.class).setup();
            hot.pause().stop().destroy();
            // The held load runs only now, after destroy, so its result arrives at a destroyed
            // activity.
            io.triggerActions();
            Screens.await(() -> null);
        } finally {
            // In finally so later tests get the normal schedulers back even when an assertion
            // fails.
            RxJavaHooks.reset();
        }

        assertTrue(ShadowLog.getLogsForTag("CrashReport").isEmpty());
    }
}
