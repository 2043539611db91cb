/*
 * Walks one user's cookies through to a cash withdrawal, against a stub server seeded with a
 * single user holding 200 cookies. Cookies are converted in CookieWithdrawActivity, and the result
 * is checked on MyBountyActivity and MyAccountActivity. The cash is then withdrawn to an Alipay
 * account in CashWithdrawActivity. Each next screen is built from the intent the previous one
 * started, since Robolectric only records starts. The account screen is kept and checked again
 * after the withdrawal, and the records screen must list the request as pending.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J42 Cookies become cash, the cash is withdrawn to an Alipay account, and the request shows in the records.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieWithdrawActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"mobile\":\"13800000000\",\"gold\":200}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void cookiesTurnIntoCashThatIsWithdrawn() throws Exception {
        Screens.signIn(server, 1);
        CookieWithdrawActivity convert = Robolectric.buildActivity(CookieWithdrawActivity.class).setup().get();
        // The 200 cookies are expected to read 12.50元 before converting, at 16 cookies to 1元.
        Screens.textsOf(convert, t -> t.contains("12.50元"));
        ((EditText) convert.findViewById(R.id.withdrawAmount)).setText("10");
        convert.findViewById(R.id.funcConfirm).performClick();
        assertTrue(Screens.await(() -> convert.isFinishing() ? true : null));

        MyBountyActivity bounty = Robolectric.buildActivity(MyBountyActivity.class).setup().get();
        // Converting 10元 uses 160 cookies, leaving 40 that read 2.50元, and adds 10.0元 of cash; the
        // predicate names both figures.
        List<String> shown = Screens.textsOf(bounty, t -> t.contains("2.50元") && t.contains("10.0元"));
        assertTrue(shown.contains("2.50元"));
        assertTrue(shown.contains("10.0元"));

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertTrue(Screens.textsOf(account, t -> t.contains("10.00")).contains("10.00"));
        account.findViewById(R.id.funcWithdraw).performClick();
        CashWithdrawActivity withdraw = Robolectric.buildActivity(CashWithdrawActivity.class,
                Screens.await(() -> shadowOf(account).getNextStartedActivity())).setup().get();
        Screens.textsOf(withdraw, t -> t.contains("10.00"));
        ((EditText) withdraw.findViewById(R.id.withdrawExtraInfoName)).setText("王小明");
        ((EditText) withdraw.findViewById(R.id.withdrawExtraInfoAccount)).setText("xm@example.com");
        ((EditText) withdraw.findViewById(R.id.withdrawAmount)).setText("10");
        withdraw.findViewById(R.id.funcConfirm).performClick();
        assertTrue(Screens.await(() -> withdraw.isFinishing() ? true : null));
        // The same account screen, still alive, is expected to refresh to 0.00 once the whole
        // 10.00 is withdrawn.
        assertTrue(Screens.textsOf(account, t -> t.contains("0.00")).contains("0.00"));

        // Pauses before the withdraw button on the same account screen is tapped a second time.
        Thread.sleep(700);
        account.findViewById(R.id.funcWithdraw).performClick();
        CashWithdrawActivity again = Robolectric.buildActivity(CashWithdrawActivity.class,
                Screens.await(() -> shadowOf(account).getNextStartedActivity())).setup().get();
        again.findViewById(R.id.funcWithdrawList).performClick();
        Intent toRecords = Screens.await(() -> shadowOf(again).getNextStartedActivity());
        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class, toRecords).setup().get();
        shown = Screens.textsOf(records, t -> t.contains("10.00"));
        // The request is listed as pending (申请中), carrying the Alipay account typed above.
        assertTrue(shown.contains("申请中 — 到支付宝账号xm@example.com"));
        assertTrue(shown.contains("10.00"));
    }
}
