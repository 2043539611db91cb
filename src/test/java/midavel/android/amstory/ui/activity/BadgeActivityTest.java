/*
 * Opens the badge wall for user 1, who holds badge 3 of type 1 through a relation row on the stub
 * server, and lays it out at phone size. It checks that the badge's cell is sized and on screen,
 * and that tapping it opens a dialog fragment showing the badge's description field.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J33 Badges: the badge wall lists the badge types with their badges, and a badge I hold opens
 * with its description.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"badgeTypes\":[{\"id\":1,\"name\":\"朗读勋章\"}],"
                + "\"badges\":[{\"id\":3,\"typeId\":1,\"name\":\"初次朗读\",\"description\":\"第一次朗读\",\"extra\":\"朗读一次即可获得\"}],"
                + "\"rel\":[{\"kind\":\"badge\",\"userId\":1,\"targetId\":3}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aHeldBadgeOpensWithItsDescription() throws Exception {
        Screens.signIn(server, 1);
        BadgeActivity badges = Robolectric.buildActivity(BadgeActivity.class).setup().get();
        // Lays the screen out at phone size and waits until the badge name is shown, returning the
        // texts shown then.
        List<String> shown = Screens.onPhone(badges, t -> t.contains("初次朗读"));

        // on a phone's screen the badge's cell has a size, and is tapped there
        ViewGroup cells = badges.findViewById(R.id.budge_content);
        View cell = cells.getChildAt(0);
        Rect r = new Rect();
        // The cell's drawing rectangle is mapped into the decor view's coordinates and must
        // overlap a 720 by 1280 area while the cell has a non-zero width, so the tap lands on a
        // visible cell.
        cell.getDrawingRect(r);
        ((ViewGroup) badges.getWindow().getDecorView()).offsetDescendantRectToMyCoords(cell, r);
        assertTrue(r.toShortString(), cell.getWidth() > 0 && r.intersect(0, 0, 720, 1280));
        cell.performClick();
        // Waits for the dialog fragment added under the tag "BadgeActivity".
        DialogFragment popup = Screens.await(() -> (DialogFragment) badges.getSupportFragmentManager().findFragmentByTag("BadgeActivity"));

        assertTrue(shown.toString(), shown.contains("朗读勋章"));
        // The popup shows the badge's description field, not its extra field.
        assertEquals("第一次朗读", ((TextView) popup.requireView().findViewById(R.id.description)).getText().toString());
    }
}
