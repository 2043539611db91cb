/*
 * Drives the cookie exchange screen with Robolectric against a stub server seeded with two users
 * and one pack of goods. The first test, as user 1, opens the pack dialog, follows the checkout
 * intent into GoodsPayCheckActivity and pays by Alipay twice. The first payment has no canned
 * PayTask answer and must fail with the checkout left open; the second has a canned answer and
 * must close it. The second test, as user 2, converts 1元 of cookies in CookieWithdrawActivity and
 * expects the exchange screen's balance to drop and its cookie view to redraw.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.ui.dialog.GoldChargeDialog;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J41 Buying cookies: a pack is picked and paid by Alipay; unpaid the checkout stays open, paid it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieChargeAndWithdrawActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Both tests share this one server, so each signs in as its own user: user 1 buys and user
        // 2 withdraws. Whichever test runs first, its balance change stays out of the other's
        // starting figures.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"gold\":100},{\"id\":2,\"nickname\":\"小红\",\"gold\":500}],"
                + "\"goods\":[{\"id\":10,\"name\":\"9小饼干\",\"price\":500}]}");
    }

    @AfterClass
    public static void stopServer() {
        // Clears the canned Alipay answer so it does not outlast this class.
        PayTask.setAnswerForTest(null);
        server.stop();
    }

    @Test
    public void aCookiePackIsPaidOnlyWhenAlipayAnswersPaid() throws Exception {
        Screens.signIn(server, 1);
        CookieChargeAndWithdrawActivity exchange = Robolectric.buildActivity(CookieChargeAndWithdrawActivity.class).setup().get();
        // User 1's 100 cookies are expected to read 6.25元, and user 2's 500 to read 31.25元; every
        // figure here fits 16 cookies to 1元.
        assertTrue(Screens.textsOf(exchange, t -> t.contains("6.25元")).contains("6.25元"));

        exchange.findViewById(R.id.funcCharge).performClick();
        GoldChargeDialog packs = Screens.await(() -> (GoldChargeDialog) exchange.getSupportFragmentManager().findFragmentByTag("CookieChargeAndWithdrawActivity"));
        ((ViewGroup) packs.requireView().findViewById(R.id.chargeContainer)).getChildAt(0).performClick();
        // Robolectric records started activities instead of launching them, so the checkout is
        // built by hand from the intent the pack tap produced.
        Intent toCheckout = Screens.await(() -> shadowOf(exchange).getNextStartedActivity());
        GoodsPayCheckActivity checkout = Robolectric.buildActivity(GoodsPayCheckActivity.class, toCheckout).setup().get();
        // The pack's price of 500 is expected to show as 5.00元 at checkout.
        assertTrue(Screens.textsOf(checkout, t -> t.contains("5.00元")).contains("5.00元"));

        checkout.findViewById(R.id.paymentAli).performClick();
        checkout.findViewById(R.id.funcPay).performClick();
        // With no answer set on PayTask, the payment must fail and leave the checkout open.
        assertEquals("支付失败", Screens.await(ShadowToast::getTextOfLatestToast));
        assertFalse(checkout.isFinishing());

        PayTask.setAnswerForTest(Collections.singletonMap("resultStatus", "9000"));
        Thread.sleep(700);
        checkout.findViewById(R.id.funcPay).performClick();
        Screens.await(() -> checkout.isFinishing() ? true : null);
        assertTrue(checkout.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCookieCountRedrawsAfterAWithdrawalKeepingItsDigits() throws Exception {
        Screens.signIn(server, 2);
        CookieChargeAndWithdrawActivity exchange = Robolectric.buildActivity(CookieChargeAndWithdrawActivity.class).setup().get();
        Screens.textsOf(exchange, t -> t.contains("31.25元"));
        View cookies = exchange.findViewById(R.id.cookieContent);
        // Resets the invalidation flag once the balance has loaded, so the final check sees only a
        // redraw that comes after the withdrawal.
        shadowOf(cookies).clearWasInvalidated();

        exchange.findViewById(R.id.funcWithdraw).performClick();
        CookieWithdrawActivity convert = Robolectric.buildActivity(CookieWithdrawActivity.class,
                Screens.await(() -> shadowOf(exchange).getNextStartedActivity())).setup().get();
        ((EditText) convert.findViewById(R.id.withdrawAmount)).setText("1");
        convert.findViewById(R.id.funcConfirm).performClick();
        // Converting 1元 takes 16 of the 500 cookies, and the remaining 484 read 30.25元.
        assertTrue(Screens.textsOf(exchange, t -> t.contains("30.25元")).contains("30.25元"));
        assertTrue(shadowOf(cookies).wasInvalidated());
    }
}
