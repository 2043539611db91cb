package midavel.android.amstory.ui.activity;

import midavel.android.amstory.net.RetrofitFactory;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start screen: a plain start goes to the main screen (J1), a shared user link to that user's
 * page (J2).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, null);
        System.setProperty(RetrofitFactory.SERVER_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Starts the splash with the intent and lets its 2 s delay pass; returns the screen it started. */
    private static Intent next(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aPlainStartOpensTheMainScreenOnItsFirstTab() {
        Intent main = next(new Intent(Intent.ACTION_MAIN));

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra(MainActivity.MAIN_TAG));
    }

    @Test
    public void aSharedUserLinkOpensThatUsersPage() {
        Intent others = next(new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "usershare?userId=77")));

        assertEquals(OthersActivity.class.getName(), others.getComponent().getClassName());
        assertEquals(77, others.getIntExtra(OthersActivity.OTHER_ID, -1));
    }
}
