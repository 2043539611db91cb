/*
 * Checks that a new user reaches the invite code screen from the profile-filling screen, and that
 * the server accepts a code belonging to another user. In the stub server, user 1 has only a
 * mobile number and user 2 holds the code READ7. The profile screen is opened as a phone sign-up,
 * and its invite code entry starts FillInInviteCodeActivity. That screen is built from the
 * recorded intent, given the code and submitted from its title bar.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.ui.activity.login.FillInfoActivity;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering an invite code (J6): a new user on the profile screen enters a read leader's invite code, which the server accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class FillInInviteCodeActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"mobile\":\"13800000000\"},{\"id\":2,\"nickname\":\"领读人\",\"inviteCode\":\"READ7\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewUserEntersAReadLeadersInviteCode() throws Exception {
        Screens.signIn(server, 1);
        // Builds the intent with FROM set to from_phone and a LoginResponseVo for user 1, the
        // extras FillInfoActivity is started with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FillInfoActivity.class)
                .putExtra(FillInfoActivity.FROM, "from_phone").putExtra(LoginResponseVo.TAG, new LoginResponseVo(1, null, null, 0, true, null, null));
        FillInfoActivity fillInfo = Robolectric.buildActivity(FillInfoActivity.class, intent).setup().get();

        fillInfo.findViewById(R.id.fillInInviteCode).performClick();
        Intent next = shadowOf(fillInfo).getNextStartedActivity();
        assertEquals(FillInInviteCodeActivity.class.getName(), next.getComponent().getClassName());

        FillInInviteCodeActivity invite = Robolectric.buildActivity(FillInInviteCodeActivity.class, next).setup().get();
        ((EditText) invite.findViewById(R.id.inviteCode)).setText("READ7");
        ((TitleBar) invite.findViewById(R.id.titleContent)).getRightTextView().performClick();

        // The title bar's right text submits the code; success must close the screen and toast
        // 上传邀请码成功.
        assertTrue(Screens.await(() -> invite.isFinishing() ? true : null));
        assertEquals("上传邀请码成功", ShadowToast.getTextOfLatestToast());
    }
}
