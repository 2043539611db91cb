/*
 * Replays WeChat's login answer against an empty stub server. PhoneActivity's WeChat button is
 * tapped, and a SendAuth response carrying an auth code is sent to WXEntryActivity through
 * MMessageActV2. WXEntryActivity is then built from the intent the application started. The phone
 * screen is expected to start BindMobileActivity for a new user, and binding a number by SMS code
 * is expected to start FillInfoActivity marked as coming from WeChat.
 */
package midavel.android.amstory.ui.activity.login;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.user.bean.LoginResponseVo;
import midavel.android.amstory.ui.activity.BindMobileActivity;
import midavel.android.amstory.wxapi.WXEntryActivity;
import midavel.android.amstory.wxapi.WxUtil;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in with WeChat (J5): WeChat's answer logs a new user in, who binds a phone by SMS code and goes on to fill in the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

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
    public void aNewWeChatUserBindsAPhoneAndGoesOnToFillInTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        phone.findViewById(R.id.funcWeChat).performClick();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code";
        Bundle answer = new Bundle();
        // The response is written into a bundle in the form WeChat hands it over, with the token
        // key added beside it.
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The message targets this app's WXEntryActivity, and its content carries the app id from
        // WxUtil.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WxUtil.APP_ID;
        args.bundle = answer;
        MMessageActV2.send(app, args);
        // Under Robolectric, MMessageActV2.send only records a started activity on the
        // application. Building WXEntryActivity from that intent is what delivers the response.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // The bind screen is started from the phone screen, not from WXEntryActivity.
        Intent bind = Screens.await(() -> shadowOf(phone).getNextStartedActivity());
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The login result travels as a parcelable under LoginResponseVo.TAG and must mark the
        // user as new.
        assertTrue(((LoginResponseVo) bind.getParcelableExtra(LoginResponseVo.TAG)).isNewUser());

        String mobile = "13900000000";
        BindMobileActivity bindMobile = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        ((EditText) bindMobile.findViewById(R.id.phone)).setText(mobile);
        bindMobile.findViewById(R.id.funcGetVerifyCode).performClick();
        ((EditText) bindMobile.findViewById(R.id.code)).setText(Screens.await(() -> server.sentCode(mobile)));
        bindMobile.findViewById(R.id.funcBind).performClick();
        Intent fill = Screens.await(() -> shadowOf(bindMobile).getNextStartedActivity());

        assertEquals(FillInfoActivity.class.getName(), fill.getComponent().getClassName());
        // The FROM extra tells FillInfoActivity that the user came through WeChat, as
        // "from_we_chat".
        assertEquals("from_we_chat", fill.getStringExtra(FillInfoActivity.FROM));
    }
}
