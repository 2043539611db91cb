/*
 * Tests buying and exchanging offline-event tickets against a stub server and a PayTask whose
 * answer the tests set. Each test signs in the user its data fits: user 1 has no gold given, user
 * 2 has 500, and user 3 has twelve orders. A money order goes from the event to the order form,
 * which fill completes, and on to checkout. After a failed Alipay answer, the unpaid order is paid
 * again from my exchanges. Cookie orders pass a confirm dialog and are checked through the bill
 * and exchange lists. Other tests recreate the order form while its cookie dialog shows, open an
 * event with an empty headImg, and scroll the exchange list to its end.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.data.GoldBill;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.NetOrderHandler;
import midavel.android.amstory.net.gold.NetGoldHandler;
import midavel.android.amstory.net.pay.bean.OrderWithGoodsVO;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J44 A ticket for an offline event is ordered with the buyer's name, phone and address; unpaid it waits in my
 * exchanges, from where it is paid. A ticket exchanged for cookies costs the event's cookie price, virtual or real.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineEventDetailActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // repeat(11) gives user 3 eleven GOLD orders of goods 6 with status 1, beside one ALI
        // order of goods 5 with status 0, the order that should offer 支付. The events' own prices,
        // 200 and 120, differ from their tickets' goods prices of 1990 and 2650.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\",\"gold\":500},{\"id\":3,\"nickname\":\"小刚\"}],"
                + "\"orders\":[" + "{\"userId\":3,\"goodsId\":6,\"amount\":1,\"fee\":120,\"status\":1,\"modeOfPayment\":\"GOLD\"},".repeat(11)
                + "{\"userId\":3,\"goodsId\":5,\"amount\":1,\"fee\":1990,\"status\":0,\"modeOfPayment\":\"ALI\"}],"
                + "\"goods\":[{\"id\":5,\"name\":\"绘本剧场门票\",\"price\":1990,\"real\":false,\"remnantCount\":10,"
                + "\"metaInfo\":\"{\\\"isTicket\\\":true,\\\"activityId\\\":3}\"},"
                + "{\"id\":6,\"name\":\"亲子营门票\",\"price\":2650,\"real\":true,\"remnantCount\":5,"
                + "\"metaInfo\":\"{\\\"isTicket\\\":true,\\\"activityId\\\":4}\"}],"
                + "\"offlineActivities\":[{\"id\":3,\"title\":\"周末绘本剧场\",\"description\":\"亲子共读\",\"headImg\":\"[]\",\"price\":200,"
                + "\"originalPrice\":\"30\",\"ticketId\":5,\"content\":\"[{\\\"key\\\":\\\"时间\\\",\\\"value\\\":\\\"周六上午\\\"}]\"},"
                + "{\"id\":4,\"title\":\"森林亲子营\",\"description\":\"户外\",\"headImg\":\"[]\",\"price\":120,"
                + "\"originalPrice\":\"40\",\"ticketId\":6,\"content\":\"[]\"},"
                + "{\"id\":7,\"title\":\"亲子手工课\",\"description\":\"剪纸\",\"headImg\":\"\",\"price\":80,"
                + "\"originalPrice\":\"20\",\"ticketId\":5,\"content\":\"[]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        // The PayTask answer is set through a static call, so it is cleared after the class and
        // not carried into other test classes.
        PayTask.setAnswerForTest(null);
        server.stop();
    }

    @Test
    public void anUnpaidTicketWaitsInMyExchangesUntilPaid() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineEventDetailActivity.class)
                .putExtra(OfflineEventDetailActivity.OFFLINE_EVENT_ID, 3);
        OfflineEventDetailActivity event = Robolectric.buildActivity(OfflineEventDetailActivity.class, intent).setup().get();
        List<String> shown = Screens.textsOf(event, t -> t.contains("周末绘本剧场"));
        assertTrue(shown.contains("剩余：10"));
        assertTrue(shown.contains("周六上午"));

        // funcEventBuyWithMoney leads to the order form. fill types the buyer's details there and
        // presses funcPay.
        event.findViewById(R.id.funcEventBuyWithMoney).performClick();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                Screens.await(() -> shadowOf(event).getNextStartedActivity())).setup().get();
        fill(order);
        GoodsPayCheckActivity checkout = Robolectric.buildActivity(GoodsPayCheckActivity.class,
                Screens.await(() -> shadowOf(order).getNextStartedActivity())).setup().get();
        // Goods 5's price of 1990 shows as 19.90元, so stored prices are in cents and shown as yuan
        // with two decimals.
        assertTrue(Screens.textsOf(checkout, t -> t.contains("19.90元")).contains("19.90元"));
        checkout.findViewById(R.id.paymentAli).performClick();
        checkout.findViewById(R.id.funcPay).performClick();
        // PayTask has been given no answer at this point, so paying with Alipay ends in the 支付失败
        // toast. The order has still been placed.
        assertEquals("支付失败", Screens.await(ShadowToast::getTextOfLatestToast));
        // The first entry of the exchange list is taken as the order just placed. Its name, phone
        // and address must be the ones fill typed.
        OrderWithGoodsVO placed = NetOrderHandler.instance().getExchangeList().blockingFirst().getObj().get(0);
        assertEquals("王芳", placed.getCnName());
        assertEquals("13900000000", placed.getPhoneNumber());
        assertTrue(placed.getAddress(), placed.getAddress().contains("幸福路1号"));

        MyExchangeActivity exchanges = Robolectric.buildActivity(MyExchangeActivity.class).setup().get();
        shown = Screens.textsOf(exchanges, t -> t.contains("绘本剧场门票"));
        // In the list, the same 1990 shows as ¥19.9, with the trailing zero dropped.
        assertTrue(shown.contains("总价：¥19.9"));
        assertTrue(shown.contains("支付"));
        ((ViewGroup) exchanges.findViewById(R.id.recyclerViewContent)).getChildAt(0).performClick();
        OrderInfoDetailActivity pending = Robolectric.buildActivity(OrderInfoDetailActivity.class,
                Screens.await(() -> shadowOf(exchanges).getNextStartedActivity())).setup().get();
        // The pending screen must show 待付款, two spaces, then a countdown such as 14:59: minutes
        // above zero with no leading zero, a colon and two digits of seconds.
        Predicate<List<String>> due = t -> t.stream().anyMatch(s -> s.matches("待付款  [1-9]\\d*:\\d\\d"));
        shown = Screens.textsOf(pending, due);
        assertTrue(shown.toString(), due.test(shown));
        pending.findViewById(R.id.funcNext).performClick();
        GoodsPayCheckActivity repay = Robolectric.buildActivity(GoodsPayCheckActivity.class,
                Screens.await(() -> shadowOf(pending).getNextStartedActivity())).setup().get();
        assertTrue(Screens.textsOf(repay, t -> t.contains("19.90元")).contains("19.90元"));
        repay.findViewById(R.id.paymentAli).performClick();
        // PayTask is given a resultStatus of "9000" for this second attempt. With it, paying must
        // start MyExchangeActivity and finish the checkout.
        PayTask.setAnswerForTest(Collections.singletonMap("resultStatus", "9000"));
        repay.findViewById(R.id.funcPay).performClick();
        Intent next = Screens.await(() -> shadowOf(repay).getNextStartedActivity());

        assertEquals(MyExchangeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(repay.isFinishing());
    }

    @Test
    public void ticketsAreExchangedForTheEventsCookiePrice() throws Exception {
        // User 2 has 500 gold, enough for both exchanges, 200 and then 120.
        Screens.signIn(server, 2);
        OfflineEventDetailActivity virtual = open(3, "周末绘本剧场");
        virtual.findViewById(R.id.funcEventTicketExchange).performClick();
        // The virtual ticket is confirmed in the dialog found under the
        // SimpleGoldCheckDialog$Builder tag.
        Screens.await(() -> (DialogFragment) virtual.getSupportFragmentManager().findFragmentByTag("SimpleGoldCheckDialog$Builder"))
                .requireView().findViewById(R.id.danger_action).performClick();
        Screens.textsOf(virtual, t -> t.contains("查看我的兑换码"));
        // The event's price is charged rather than the ticket goods' 1990: the last bill is -200
        // and the order's fee is 200.
        assertEquals(-200, lastBill().getAmount());
        assertEquals(200, NetOrderHandler.instance().getExchangeList().blockingFirst().getObj().get(0).getFee());

        OfflineEventDetailActivity real = open(4, "森林亲子营");
        // Event 4's ticket is real goods, so the exchange goes through the order form before the
        // RealGoodsGoldCheckDialog.
        real.findViewById(R.id.funcEventTicketExchange).performClick();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                Screens.await(() -> shadowOf(real).getNextStartedActivity())).setup().get();
        fill(order);
        View confirm = Screens.await(() -> (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("RealGoodsGoldCheckDialog$Builder")).requireView();
        // The dialog asks for 120 cookies, which is event 4's price and not goods 6's price of
        // 2650.
        assertEquals("确认用120个饼干来兑换吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        confirm.findViewById(R.id.danger_action).performClick();
        // showedToast checks every toast shown, not only the latest one. The supplier answers null
        // until 支付成功 has appeared.
        assertEquals("支付成功", Screens.await(() -> ShadowToast.showedToast("支付成功") ? "支付成功" : null));
        assertEquals(-120, lastBill().getAmount());
        OrderWithGoodsVO placed = NetOrderHandler.instance().getExchangeList().blockingFirst().getObj().get(0);
        assertEquals(120, placed.getFee());
        assertEquals("王芳", placed.getCnName());
    }

    @Test
    public void turningTheOrderWhileItsCookieCheckShowsAsksAgainOnTheNextSend() throws Exception {
        // User 1 has no gold in the stub data, so this test only looks at the confirm dialog and
        // never finishes the exchange.
        Screens.signIn(server, 1);
        OfflineEventDetailActivity real = open(4, "森林亲子营");
        real.findViewById(R.id.funcEventTicketExchange).performClick();
        ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class,
                Screens.await(() -> shadowOf(real).getNextStartedActivity())).setup();
        fill(screen.get());
        // The first send must raise the cookie dialog before the screen is recreated.
        assertNotNull(Screens.await(() -> screen.get().getSupportFragmentManager().findFragmentByTag("RealGoodsGoldCheckDialog$Builder")));

        // recreate rebuilds the activity as a configuration change does. The new instance is sent
        // again and must show the dialog once more with the 120-cookie message.
        OrderDetailActivity turned = screen.recreate().get();
        fill(turned);
        View confirm = Screens.await(() -> (DialogFragment) turned.getSupportFragmentManager().findFragmentByTag("RealGoodsGoldCheckDialog$Builder")).requireView();
        assertEquals("确认用120个饼干来兑换吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void anEventWithoutHeadImagesShowsItsDetails() throws Exception {
        Screens.signIn(server, 1);
        // Event 7's headImg is an empty string rather than the "[]" of the other events, and its
        // title must still show.
        assertTrue(Screens.textsOf(open(7, "亲子手工课"), t -> t.contains("亲子手工课")).contains("亲子手工课"));
    }

    @Test
    public void aRowScrolledIntoViewDoesNotPayForTheOrderItShowedBefore() throws Exception {
        Screens.signIn(server, 3);
        MyExchangeActivity exchanges = Robolectric.buildActivity(MyExchangeActivity.class).setup().get();
        RecyclerView list = exchanges.findViewById(R.id.recyclerViewContent);
        // User 3's order list is first shown with a 支付 button in view.
        Screens.onPhone(exchanges, t -> t.contains("支付"));
        // The list scrolls 40 pixels at a time, at most 500 steps, until it cannot move down. It
        // is laid out after each step so that rows scrolled in are bound to their new orders.
        for (int i = 0; i < 500 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 40);
            Screens.onPhone(exchanges.getWindow().getDecorView());
        }
        // At the end no 支付 is shown, so no visible row shows the unpaid order.
        assertFalse(Screens.onPhone(exchanges, t -> true).contains("支付"));

        // funcDetail is tapped on every visible row. A recycled row that once showed the unpaid
        // order must not start a checkout for it.
        for (int i = 0; i < list.getChildCount(); i++) list.getChildAt(i).findViewById(R.id.funcDetail).performClick();

        assertNull(Screens.started(exchanges, GoodsPayCheckActivity.class));
    }

    /**
     * Opens an event by id and returns it once its title is among the shown texts.
     */
    private static OfflineEventDetailActivity open(int eventId, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineEventDetailActivity.class)
                .putExtra(OfflineEventDetailActivity.OFFLINE_EVENT_ID, eventId);
        OfflineEventDetailActivity event = Robolectric.buildActivity(OfflineEventDetailActivity.class, intent).setup().get();
        Screens.textsOf(event, t -> t.contains(title));
        return event;
    }

    /** Fills the order form as a user does and sends it. */
    private static void fill(OrderDetailActivity order) {
        // funcPlusGold is tapped and the main looper idled before the fields are set, so any work
        // that tap posted has run first.
        order.findViewById(R.id.funcPlusGold).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) order.findViewById(R.id.infoName)).setText("王芳");
        ((EditText) order.findViewById(R.id.infoPhone)).setText("13900000000");
        ((TextView) order.findViewById(R.id.infoArea)).setText("浙江省杭州市西湖区");
        ((EditText) order.findViewById(R.id.infoDetailArea)).setText("幸福路1号");
        // funcPay sends the form. For cookie tickets the tests expect a gold check dialog, and for
        // money tickets a started checkout.
        order.findViewById(R.id.funcPay).performClick();
    }

    /**
     * Takes the first bill of page 0 as the newest. The cookie tests compare its amount with the
     * negative of the event's price.
     */
    private static GoldBill lastBill() {
        return NetGoldHandler.getInstance().getBillByPage(0, 10).toBlocking().first().getObj().get(0);
    }
}
