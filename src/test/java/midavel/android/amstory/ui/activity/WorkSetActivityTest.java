/*
 * Checks playlist creation against a stub server holding two users with one playlist each. User 1
 * signs in and the list is read. A name is then entered into the newest dialog and confirmed, and
 * the list is read again.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * J18 Manage playlists: my playlists are listed, and a new one I name is added to them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkSetActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"playLists\":[{\"id\":4,\"name\":\"睡前故事\",\"userId\":1},{\"id\":5,\"name\":\"童话\",\"userId\":2}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewPlaylistJoinsMine() throws Exception {
        Screens.signIn(server, 1);
        WorkSetActivity sets = Robolectric.buildActivity(WorkSetActivity.class).setup().get();
        // Read before the new playlist is made, so it can be checked to show only user 1's
        // playlist and not user 2's.
        List<String> before = Screens.textsOf(sets, t -> t.contains("睡前故事"));

        sets.findViewById(R.id.playlistFuncNew).performClick();
        // The new-playlist button opens a dialog, and getLatestDialog picks it as the most
        // recently shown one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.inputEt)).setText("晚安故事");
        input.findViewById(R.id.ok).performClick();
        List<String> after = Screens.textsOf(sets, t -> t.contains("晚安故事"));

        // Both lists are asserted only at the end, with each list printed as the failure message.
        assertTrue(before.toString(), before.contains("睡前故事") && !before.contains("童话"));
        assertTrue(after.toString(), after.contains("晚安故事") && after.contains("睡前故事"));
    }
}
