/*
 * Runs the VIP purchase flow against a stub server holding one user and two VIP goods, with
 * Alipay's answer set through PayTask.setAnswerForTest. The VIP screen is built first, then the
 * pay screen, from the intent that the month product's buy button starts. Payment is tried twice.
 * With no answer set, it must fail and leave both screens open; with a resultStatus of 9000, it
 * must finish the pay screen and the VIP screen. The answer is static state, so stopServer resets
 * it to null.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.user.bean.User;
import midavel.android.amstory.ui.fragment.VIPInnerFragment;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J43 Buying VIP: a VIP product is paid by Alipay; unpaid nothing closes, paid both pay page and VIP page close.
 */
@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The test expects price 1500 to show as 15.00元 and originalPrice 3000 as 30.00元, the
        // month product being the one shown first.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"goods\":[{\"id\":20,\"name\":\"月度会员\",\"price\":1500,\"originalPrice\":3000,\"vip\":true},"
                + "{\"id\":21,\"name\":\"年度会员\",\"price\":12800,\"originalPrice\":12800,\"vip\":true}]}");
    }

    @AfterClass
    public static void stopServer() {
        // Clears the static Alipay answer so no later class starts with a paid result.
        PayTask.setAnswerForTest(null);
        server.stop();
    }

    @Test
    public void vipIsPaidOnlyWhenAlipayAnswersPaid() throws Exception {
        Screens.signIn(server, 1);
        User me = new User();
        me.setId(1);
        me.setNickname("小明");
        // The nickname checked below is stored through SpUtils as well as held by the server.
        SpUtils.getInstance().setUser(me);
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        List<String> shown = Screens.textsOf(vip, t -> t.contains("15.00元"));
        assertTrue(shown.contains("小明"));
        assertTrue(shown.contains("月度会员"));
        assertTrue(shown.contains("30.00元"));

        // on a phone's screen the products' tab titles stand readable on their bar, and the month's buy button is there
        List<String> onScreen = Screens.onPhone(vip, t -> t.contains("月度会员") && t.contains("年度会员") && t.contains("立即购买"));
        assertTrue(onScreen.toString(), onScreen.contains("年度会员") && onScreen.contains("立即购买"));
        // The indicator's background must be a plain ColorDrawable. Its colour is the bar that
        // each tab title's colour is measured against.
        int bar = ((ColorDrawable) vip.findViewById(R.id.indicator).getBackground()).getColor();
        ArrayList<View> titles = new ArrayList<>();
        vip.findViewById(R.id.indicator).findViewsWithText(titles, "会员", View.FIND_VIEWS_WITH_TEXT);
        // Every title holding "会员" must reach a ratio of at least 3, on calculateContrast's scale
        // of 1 to 21.
        for (View title : titles) assertTrue(ColorUtils.calculateContrast(((TextView) title).getCurrentTextColor(), bar) >= 3);
        // the month's discount badge stands right of its tab's word as drawn, not on it
        TextView monthTab = (TextView) titles.get(0);
        // The badge's left edge is compared with where the tab's text ends as drawn: the left
        // padding plus the first line's right end, less any horizontal scroll.
        assertTrue(((ViewGroup) monthTab.getParent()).getChildAt(1).getLeft() >= monthTab.getLeft() + monthTab.getTotalPaddingLeft() + monthTab.getLayout().getLineRight(0) - monthTab.getScrollX());
        // The first VIPInnerFragment found is taken as the month product's page.
        Fragment month = vip.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof VIPInnerFragment).findFirst().get();
        month.requireView().findViewById(R.id.funcBuy).performClick();
        Intent toPay = Screens.await(() -> shadowOf(vip).getNextStartedActivity());
        PayCheckActivity pay = Robolectric.buildActivity(PayCheckActivity.class, toPay).setup().get();
        assertTrue(Screens.textsOf(pay, t -> t.contains("15.00元")).contains("15.00元"));
        pay.findViewById(R.id.paymentAli).performClick();
        pay.findViewById(R.id.funcPay).performClick();
        // With no answer set, the pay attempt must raise the failure toast and leave the pay
        // screen open.
        assertEquals("用户支付失败", Screens.await(ShadowToast::getTextOfLatestToast));
        assertFalse(pay.isFinishing());

        // 9000 is the resultStatus this test treats as paid.
        PayTask.setAnswerForTest(Collections.singletonMap("resultStatus", "9000"));
        Thread.sleep(700);
        pay.findViewById(R.id.funcPay).performClick();
        assertTrue(Screens.await(() -> pay.isFinishing() ? true : null));
        assertEquals("用户支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(vip.isFinishing());
    }
}
