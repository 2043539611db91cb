/*
 * Tests buying a reading plan with the Alipay PayTask answer set by the test. Plan 7 costs 19.9;
 * the information screen leads to the payment screen, where a first Alipay payment, made before
 * any answer is set, fails with a 支付失败 toast and starts nothing. After the answer is set to
 * resultStatus 9000, the same pay button leads to the payment status screen, which must show the
 * plan's name and 支付宝.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J37 Buying a reading plan: unpaid by Alipay it stays unbought; paid, the payment status shows the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPlanInformationActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"mobile\":\"13800000000\"}],"
                + "\"plans\":[{\"id\":7,\"planName\":\"三十天共读\",\"planDay\":30,\"payMoney\":19.9,\"pics\":[],\"questions\":[]}]}");
    }

    @AfterClass
    public static void stopServer() {
        // The PayTask answer is set through a static call, so it is cleared here rather than left
        // for other test classes.
        PayTask.setAnswerForTest(null);
        server.stop();
    }

    @Test
    public void aPlanIsBoughtOnlyWhenAlipayAnswersPaid() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadPlanInformationActivity.class)
                .putExtra("show_total_price", true).putExtra("ReadPlanBean_id", 7);
        ReadPlanInformationActivity information = Robolectric.buildActivity(ReadPlanInformationActivity.class, intent).setup().get();
        // payMoney 19.9 must show with two decimals as ￥19.90.
        assertTrue(Screens.textsOf(information, t -> t.contains("￥19.90")).contains("￥19.90"));

        information.findViewById(R.id.funcPay).performClick();
        Intent toPayment = Screens.await(() -> shadowOf(information).getNextStartedActivity());
        ReadPlanPaymentActivity payment = Robolectric.buildActivity(ReadPlanPaymentActivity.class, toPayment).setup().get();
        assertEquals("三十天共读", ((TextView) payment.findViewById(R.id.readPlanTitle)).getText().toString());
        // Alipay is picked before pay; the failed attempt that follows leaves the payment screen
        // open for the second try.
        payment.findViewById(R.id.funcPaymentAliPay).performClick();
        payment.findViewById(R.id.funcPay).performClick();

        assertEquals("支付失败", Screens.await(ShadowToast::getTextOfLatestToast));
        // No screen starts on failure, so the plan stays unbought.
        assertNull(shadowOf(payment).getNextStartedActivity());

        // 9000 is Alipay's resultStatus for a successful payment.
        PayTask.setAnswerForTest(Collections.singletonMap("resultStatus", "9000"));
        Thread.sleep(700);
        payment.findViewById(R.id.funcPay).performClick();
        // The status screen starts from the payment screen, not from the information screen.
        Intent toStatus = Screens.await(() -> shadowOf(payment).getNextStartedActivity());
        PaymentStatusActivity status = Robolectric.buildActivity(PaymentStatusActivity.class, toStatus).setup().get();
        List<String> shown = Screens.textsOf(status, t -> t.contains("三十天共读"));

        assertTrue(shown.contains("三十天共读"));
        assertTrue(shown.contains("支付宝"));
    }
}
