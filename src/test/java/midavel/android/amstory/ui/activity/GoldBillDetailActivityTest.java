/*
 * Checks the cookie box screen against a stub server with one user of 100 cookies, one daily task
 * and one unclaimed 60-cookie bill. The test waits for the balance, task and claim button. Then,
 * on a phone-sized layout, it checks that both tab titles are shown and contrast at least 3:1 with
 * the tab bar's colour. It taps the records tab, claims the bill and expects the balance to rise.
 * withText finds views by their exact text in the window's view tree.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J40 The cookie box: balance, today's tasks, and the bills, where a reward is claimed into the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldBillDetailActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"gold\":100}],"
                + "\"goldTasks\":[{\"id\":1,\"title\":\"读一个故事\",\"description\":\"每天读一个故事\",\"refreshType\":\"DAILY\"}],"
                + "\"goldBills\":[{\"id\":1,\"userId\":1,\"amount\":60,\"des\":\"连续阅读奖励\",\"status\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aClaimedRewardGoesIntoTheBalance() throws Exception {
        Screens.signIn(server, 1);
        GoldBillDetailActivity box = Robolectric.buildActivity(GoldBillDetailActivity.class).setup().get();
        // The 100 cookies read 6.25元 at 16 cookies to 1元.
        List<String> shown = Screens.textsOf(box, t -> t.contains("6.25元") && t.contains("读一个故事") && t.contains("领取"));
        assertTrue(shown.contains("每天读一个故事"));
        assertTrue(shown.contains("连续阅读奖励"));

        // on a phone's screen the tab titles stand readable on their bar; the records tab is tapped there
        List<String> onScreen = Screens.onPhone(box, t -> t.contains("任务") && t.contains("记录"));
        assertTrue(onScreen.toString(), onScreen.contains("任务") && onScreen.contains("记录"));
        int bar = ((ColorDrawable) box.findViewById(R.id.tab).getBackground()).getColor();
        for (String title : new String[]{"任务", "记录"}) {
            // Each title's text colour must reach a contrast ratio of 3 against the bar; the bar's
            // background is cast to ColorDrawable, so it must be a plain colour.
            assertTrue(title, ColorUtils.calculateContrast(((TextView) withText(box.getWindow().getDecorView(), title)).getCurrentTextColor(), bar) >= 3);
        }
        ((View) withText(box.getWindow().getDecorView(), "记录").getParent()).performClick();
        // The title's parent is the tab that was tapped, and it must move the pager to page index
        // 1.
        assertEquals(1, ((ViewPager) box.findViewById(R.id.viewPager)).getCurrentItem());
        withText(box.getWindow().getDecorView(), "领取").performClick();

        // Claiming 60 takes the balance from 100 to 160 cookies, which reads 10.00元.
        shown = Screens.textsOf(box, t -> t.contains("已领取") && t.contains("10.00元"));
        assertTrue(shown.contains("已领取"));
        assertTrue(shown.contains("10.00元"));
    }

    /**
     * Depth-first search that returns the first view, in child order, whose whole text equals
     * text, or null when none does.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
