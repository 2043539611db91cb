/*
 * Tests the read-leader dashboard and its bill screens against a stub server seeded once for the
 * class. The seed holds users, invitations, point bills, levels and fund bills dated relative to
 * today. The first test signs in as user 1 and walks from the dashboard to an invitee's point
 * detail. It then walks from the dashboard to this month's bill, the history and one month's
 * details. Each screen is built from the intent the previous one started. The second test signs in
 * as user 3, exchanges the whole fund and expects 0 points and a -30 outgoing in the history.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J48 Read-leader dashboard and point bills: invited users (one at the top level) with their points, this month's bill,
 * the history and one month's details.
 */
@RunWith(RobolectricTestRunner.class)
public class IAmSparkActivityTest {

    /**
     * Shared by both tests: started before the first and stopped after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Fund bills fall on the first of this month and on the fifth of two months back, so two
        // bills count as this month's and one lands in history whatever day the tests run.
        LocalDate today = LocalDate.now();
        // Users 2 and 4 are invited by user 1 and user 3 is not. The point bills give user 2 150
        // points and user 4 4500. Level limits rise 0, 100, 1000, 2500, 4000.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"verifyStatus\":1,\"inviteCode\":\"ABC123\"},"
                + "{\"id\":2,\"nickname\":\"小红\",\"invitedBy\":1},{\"id\":3,\"nickname\":\"小刚\",\"verifyStatus\":1},"
                + "{\"id\":4,\"nickname\":\"小强\",\"invitedBy\":1}],\"pointBills\":[{\"userId\":2,\"amount\":150},{\"userId\":4,\"amount\":4500}],"
                + "\"levels\":[{\"level\":0,\"name\":\"L0\",\"pointLimit\":0,\"rewardCount\":0},{\"level\":1,\"name\":\"L1\",\"pointLimit\":100,\"rewardCount\":10},"
                + "{\"level\":2,\"name\":\"L2\",\"pointLimit\":1000,\"rewardCount\":40},{\"level\":3,\"name\":\"L3\",\"pointLimit\":2500,\"rewardCount\":30},"
                + "{\"level\":4,\"name\":\"L4\",\"pointLimit\":4000,\"rewardCount\":20}],"
                + "\"foundationBills\":[{\"userId\":1,\"amount\":10,\"detail\":\"本月基金\",\"createTime\":\"" + today.withDayOfMonth(1) + " 09:00:00\"},"
                + "{\"userId\":3,\"amount\":30,\"detail\":\"本月基金\",\"createTime\":\"" + today.withDayOfMonth(1) + " 09:00:00\"},"
                + "{\"userId\":1,\"amount\":40,\"detail\":\"邀请用户升级\",\"createTime\":\"" + today.minusMonths(2).withDayOfMonth(5) + " 09:00:00\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theDashboardLeadsToPointsAndMonthlyBills() throws Exception {
        Screens.signIn(server, 1);
        IAmSparkActivity spark = Robolectric.buildActivity(IAmSparkActivity.class).setup().get();
        // "50点" is user 1's fund: the 10 of this month plus the 40 of two months back.
        List<String> shown = Screens.textsOf(spark, t -> t.contains("小红") && t.contains("小强") && t.contains("ABC123") && t.contains("50点"));
        assertTrue(shown.contains("ABC123"));
        assertTrue(shown.contains("50点"));
        // Only 小红 sits between two limits: her 150 points are past L1's 100 and short of L2's
        // 1000. 小强's 4500 is past the top limit of 4000, so exactly one "养成中" label is expected.
        assertTrue(shown.contains("L2养成中"));
        assertEquals(1, shown.stream().filter(s -> s.endsWith("养成中")).count());
        // clickable climbs from the name text to the first ancestor with a click listener, since
        // the row rather than the text holds it.
        clickable(spark, "小红").performClick();
        Intent points = Screens.await(() -> shadowOf(spark).getNextStartedActivity());
        PointDetailActivity detail = Robolectric.buildActivity(PointDetailActivity.class, points).setup().get();
        // "150/1000" is 小红's 150 points over the 1000 limit of the next level, L2.
        assertTrue(Screens.textsOf(detail, t -> t.contains("150/1000")).contains("我的积分（150）"));

        spark.findViewById(R.id.stubTopInfoBg).performClick();
        Intent month = Screens.await(() -> shadowOf(spark).getNextStartedActivity());
        CurrentMonthBillInfoActivity bill = Robolectric.buildActivity(CurrentMonthBillInfoActivity.class, month).setup().get();
        List<String> table = Screens.textsOf(bill, t -> t.contains("本月合计"));
        // Only user 1's 10-point bill is dated this month; the 40 belongs to two months back.
        assertTrue(table.contains("10点"));
        clickable(bill, "历史账单").performClick();
        Intent history = Screens.await(() -> shadowOf(bill).getNextStartedActivity());
        HistoryPointBillListActivity months = Robolectric.buildActivity(HistoryPointBillListActivity.class, history).setup().get();
        // Called only to wait until the old month's "+40" entry is listed; the returned texts are
        // not needed.
        Screens.textsOf(months, t -> t.contains("+40"));
        clickable(months, "+40").performClick();
        Intent daily = Screens.await(() -> shadowOf(months).getNextStartedActivity());
        MonthPointBillDetailListActivity details = Robolectric.buildActivity(MonthPointBillDetailListActivity.class, daily).setup().get();

        List<String> lines = Screens.textsOf(details, t -> t.contains("邀请用户升级"));
        assertTrue(lines.contains("+40"));
        // The month's detail list holds only that month's bill, so this month's "本月基金" entry must
        // be absent.
        assertTrue(!lines.contains("本月基金"));
    }

    @Test
    public void exchangingTheFundEmptiesItAndShowsAsThisMonthsOutgoing() throws Exception {
        // User 3 has one fund bill of 30 this month and no invitees.
        Screens.signIn(server, 3);
        IAmSparkActivity spark = Robolectric.buildActivity(IAmSparkActivity.class).setup().get();
        assertTrue(Screens.textsOf(spark, t -> t.contains("30点")).contains("30点"));
        spark.findViewById(R.id.funcExchangeAll).performClick();
        assertTrue(Screens.textsOf(spark, t -> t.contains("0点")).contains("0点"));

        // Built with no intent, so it shows the signed-in user's history.
        HistoryPointBillListActivity months = Robolectric.buildActivity(HistoryPointBillListActivity.class).setup().get();
        List<String> shown = Screens.textsOf(months, t -> t.contains("+30"));
        // The predicate waits for the "+30" income, and after the exchange the same list must also
        // show the "-30" outgoing.
        assertTrue(shown.contains("-30"));
    }

    /**
     * findViewsWithText matches views whose text contains the string, ignoring case. get(0) throws
     * if nothing matches. The loop stops at a view with click listeners or at the root, whose
     * parent is no ViewGroup.
     */
    private static View clickable(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof ViewGroup) v = (View) v.getParent();
        return v;
    }
}
