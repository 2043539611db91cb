/*
 * Drives the settings screen end to end against a stub server holding one user. After sign-in, a 2
 * MB file is placed in the app's cache directory, and the screen's cache figure is read and then
 * cleared. Feedback is then filed through the screen that the settings screen starts, and logging
 * out is checked last. The steps run in order on one signed-in session, so the logout check comes
 * after the feedback has been sent.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings (J9): the cache is cleared, feedback is sent, and logging out signs the user off and returns to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {

    /**
     * Shared by every test in the class: it is started once before them and stopped once after.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theCacheIsClearedFeedbackSentAndTheUserLoggedOut() throws Exception {
        Screens.signIn(server, 1);
        // Setting a fresh file's length to 2 * 1024 * 1024 = 2,097,152 bytes gives the cache
        // exactly 2 MB, which the screen is expected to show as "2.0 MB". Try-with-resources
        // closes the file before the screen measures it.
        try (RandomAccessFile cached = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg"), "rw")) {
            cached.setLength(2 * 1024 * 1024);
        }
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        TextView cacheSize = settings.findViewById(R.id.func_cache_size);
        assertEquals("2.0 MB", cacheSize.getText().toString());
        settings.findViewById(R.id.func_clear_cache).performClick();
        assertEquals("0.0 MB", cacheSize.getText().toString());

        settings.findViewById(R.id.func_feedback).performClick();
        // Robolectric only records the intent the settings screen starts, so the feedback screen
        // is built from that intent by hand. The second chip of the type row is then picked.
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((FlexboxLayout) feedback.findViewById(R.id.feedbackType)).getChildAt(1).performClick();
        ((EditText) feedback.findViewById(R.id.content)).setText("希望多一些睡前故事");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000000");
        feedback.findViewById(R.id.func_publish).performClick();
        // The lambda answers null until the feedback screen is finishing, then true.
        assertTrue(Screens.await(() -> feedback.isFinishing() ? true : null));
        assertEquals("我们已经收到您的反馈，将在3个工作日内与您联系，谢谢您的反馈~", ShadowToast.getTextOfLatestToast());

        // Logging out must both start MainActivity and clear the stored token, which is checked as
        // null.
        settings.findViewById(R.id.func_logout).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(SpUtils.getInstance().getToken());
    }
}
