/*
 * Covers phone login against an empty stub server. Each test builds PhoneActivity, enters a
 * number, taps for a code, confirms the number in a DoubleCheckPhoneDialog and reads back the code
 * the server recorded as sent. The first test tries a wrong code and then the right one, and
 * follows the started intents through SpecifyInfoActivity to MainActivity. The second recreates
 * the screen while the confirmation is up and checks that a fresh check still sends a code. The
 * two tests use different numbers, so the code looked up for one is never the other's.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.activity.MainActivity;
import midavel.android.amstory.ui.dialog.DoubleCheckPhoneDialog;
import midavel.android.amstory.ui.fragment.DiscoverFragmentV4;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in by phone and SMS code: a wrong code is refused on the spot, the right one logs a new user in, who goes on
 * to fill in the profile; skipping it opens 首页 with 发现 hidden (J4).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve(null);
        Screens.signWithOwnKey();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewUserLogsInBySmsCodeAndGoesOnToFillInTheProfile() throws Exception {
        String mobile = "13800000000";
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        ((EditText) phone.findViewById(R.id.phone)).setText(mobile);
        phone.findViewById(R.id.verifyCodeBt).performClick();
        // Runs the main looper's queued work so the confirmation dialog fragment is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is expected to be the only fragment, at index 0.
        DoubleCheckPhoneDialog confirm = (DoubleCheckPhoneDialog) phone.getSupportFragmentManager().getFragments().get(0);
        confirm.requireView().findViewById(R.id.funcPositive).performClick();
        String code = Screens.await(() -> server.sentCode(mobile));

        ((EditText) phone.findViewById(R.id.code)).setText(code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.registerBt).performClick();
        // The lambda answers the latest toast only once the failure toast has been shown, and null
        // until then.
        assertEquals("登录失败", Screens.await(() -> ShadowToast.showedToast("登录失败") ? ShadowToast.getTextOfLatestToast() : null));
        assertNull(shadowOf(phone).getNextStartedActivity());
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.code)).setText(code);
        phone.findViewById(R.id.registerBt).performClick();
        Intent next = Screens.await(() -> shadowOf(phone).getNextStartedActivity());

        // A successful login leaves a stored token and starts FillInfoActivity.
        assertNotNull(SpUtils.getInstance().getToken());
        assertEquals(FillInfoActivity.class.getName(), next.getComponent().getClassName());

        // skipping the profile opens the main screen on 首页, 发现 hidden under it
        SpecifyInfoActivity specify = Robolectric.buildActivity(SpecifyInfoActivity.class, new Intent(phone, SpecifyInfoActivity.class).putExtras(next)).setup().get();
        specify.findViewById(R.id.funcJump).performClick();
        FragmentManager tabs = Robolectric.buildActivity(MainActivity.class, shadowOf(specify).getNextStartedActivity()).setup().get().getSupportFragmentManager();
        assertFalse(tabs.findFragmentByTag("MainFragmentV4").isHidden());
        // The discover tab is looked up by DiscoverFragmentV4's static tag and must be hidden
        // behind the home fragment.
        assertTrue(tabs.findFragmentByTag(DiscoverFragmentV4.getSTATIC_TAG()).isHidden());
    }

    @Test
    public void turningTheScreenWhileTheNumberIsCheckedLeavesNoCheckThatSendsNoCode() throws Exception {
        String mobile = "13800000001";
        ActivityController<PhoneActivity> screen = Robolectric.buildActivity(PhoneActivity.class).setup();
        ((EditText) screen.get().findViewById(R.id.phone)).setText(mobile);
        screen.get().findViewById(R.id.verifyCodeBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate() tears the screen down and builds it again, as a rotation does.
        PhoneActivity turned = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // No fragment survives the recreation, so the old confirmation dialog is gone.
        assertTrue(turned.getSupportFragmentManager().getFragments().isEmpty());
        turned.findViewById(R.id.verifyCodeBt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DoubleCheckPhoneDialog) turned.getSupportFragmentManager().getFragments().get(0)).requireView().findViewById(R.id.funcPositive).performClick();
        // A non-null code shows that the second confirmation reached the server.
        assertNotNull(Screens.await(() -> server.sentCode(mobile)));
    }
}
