/*
 * Starts the splash screen with different intents and reads which activity it opens, using a
 * shared stub server with two users, story 3 and work 5 (price 20, by user 2). Plain starts and
 * user-share links go through the next helper, which moves the main looper's clock past the delay.
 * A work-share link instead shows a GoldCheckDialog fragment found by its builder's tag, and the
 * splash has to stay open until the dialog's normal action is clicked. The last test recreates the
 * activity while the check shows and expects the check again on the new instance.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.dialog.GoldCheckDialog;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen: a plain start goes to the main screen (J1), a shared user link to that user's
 * page, a shared paid work's link to its check, the start screen staying until the check ends (J2).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Work 5 costs 20 and belongs to user 2, so the signed-in user 1 meets the price check
        // that names story 3's title.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"}],\"works\":[{\"id\":5,\"storyId\":3,\"userId\":2,\"price\":20}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the splash with the intent and lets its 2 s delay pass; returns the screen it started. */
    private static Intent next(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The main looper's clock is moved 3 s, one second past the delay, which runs the delayed
        // start along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Gives null when nothing was started in that time.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aPlainStartOpensTheMainScreenOnItsFirstTab() {
        Intent main = next(new Intent(Intent.ACTION_MAIN));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is asked for its first tab by the string "1" under MAIN_TAG.
        assertEquals("1", main.getStringExtra(MainActivity.MAIN_TAG));
    }

    @Test
    public void aSharedUserLinkOpensThatUsersPage() {
        Intent others = next(new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "usershare?userId=77")));

        assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
        // The userId 77 from the link's query reaches the user page as an int extra; the default
        // of -1 would show that the extra was missing.
        assertEquals(77, others.getIntExtra(OthersActivity.OTHER_ID, -1));
    }

    @Test
    public void aSharedUserLinkWithoutANumberForTheUserOpensTheMainScreen() {
        // A userId that is not a number falls back to a plain start: the main screen on tab "1".
        Intent main = next(new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "usershare?userId=undefined")));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra(MainActivity.MAIN_TAG));
    }

    @Test
    public void aSharedPaidWorksLinkShowsItsCheckAndTheSplashEndsWithIt() throws Exception {
        Screens.signIn(server, 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "workshare?workId=5"))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The check is a DialogFragment on the splash's own fragment manager, looked up by
        // GoldCheckDialog.Builder.TAG once the delay has run.
        DialogFragment check = Screens.await(() -> (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(GoldCheckDialog.Builder.TAG));

        // While the check is showing, the splash must not be finishing.
        assertFalse(splash.isFinishing());
        assertTrue(Screens.textsOf(check.requireView(), t -> true).contains("收听故事《小兔子》将消费20个小饼干"));
        check.requireView().findViewById(R.id.normal_action).performClick();
        // Running the main looper's pending tasks lets the click take effect, including the splash
        // finishing, before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void turningTheScreenWhileThePaidWorksCheckShowsAsksAgain() throws Exception {
        Screens.signIn(server, 1);
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "workshare?workId=5"))).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(Screens.await(() -> screen.get().getSupportFragmentManager().findFragmentByTag(GoldCheckDialog.Builder.TAG)));

        // recreate destroys and rebuilds the activity as a configuration change does; the clock is
        // then moved again so the new instance's delay also passes.
        SplashActivity turned = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The check is looked up on the rebuilt instance's fragment manager, so only a dialog
        // shown for that instance satisfies the wait.
        DialogFragment check = Screens.await(() -> (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag(GoldCheckDialog.Builder.TAG));

        assertTrue(Screens.textsOf(check.requireView(), t -> t.contains("收听故事《小兔子》将消费20个小饼干")).contains("收听故事《小兔子》将消费20个小饼干"));
        check.requireView().findViewById(R.id.normal_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming on the rebuilt screen finishes that new instance.
        assertTrue(turned.isFinishing());
    }
}
