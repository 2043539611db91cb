/*
 * Checks that the unbind screen, given the bound number through its TAG extra, shows that number
 * and sends the user to FeedBackActivity, and that the older LoginActivity's phone row starts
 * PhoneActivity. The server is seeded with user 1 holding the same number.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.login.LoginActivity;
import midavel.android.amstory.ui.activity.login.PhoneActivity;

import android.content.Intent;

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
 * Unbinding a phone (J10): the unbind screen shows the bound number and leads to feedback; the older login chooser leads to phone login.
 */
@RunWith(RobolectricTestRunner.class)
public class UnbindMobileActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"mobile\":\"13800000000\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theBoundNumberIsShownAndUnbindingGoesThroughFeedback() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnbindMobileActivity.class).putExtra(UnbindMobileActivity.TAG, "13800000000");
        UnbindMobileActivity unbind = Robolectric.buildActivity(UnbindMobileActivity.class, intent).setup().get();

        // The wait ends once the number is on screen; "解除绑定" is then expected among the same
        // texts.
        List<String> shown = Screens.textsOf(unbind, t -> t.contains("13800000000"));
        assertTrue(shown.contains("解除绑定"));
        assertTrue(shown.contains("13800000000"));
        unbind.findViewById(R.id.func_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(unbind).getNextStartedActivity().getComponent().getClassName());

        // Built without an Intent; only the activity its phoneLl row starts is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.phoneLl).performClick();
        assertEquals(PhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
