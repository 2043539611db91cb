/*
 * Checks the check-in screen against a stub server holding attendance on the two days before
 * today, two works, and one card whose main picture is a local PNG. Signing in is expected to
 * count today as well. Sharing goes through the share dialog's Weibo entry, and the message sent
 * is read back from WbShareHandler.getSharedMessages.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;

import android.view.View;
import android.widget.TextView;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J35 Daily check-in: today's visit extends the login streak; the card, the best streak and this year's works are shown,
 * and the card is shared to Weibo as a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Dates are made relative to the day of the run, so the streak always ends yesterday,
        // whenever the test runs.
        LocalDate today = LocalDate.now();
        File card = File.createTempFile("card", ".png");
        // A blank 500 × 300 RGB image written to a temp file gives the card a real picture to load
        // and share.
        ImageIO.write(new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB), "png", card);
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"attendance\":[{\"userId\":1,\"createTime\":\"" + today.minusDays(2) + " 08:00:00\"},"
                + "{\"userId\":1,\"createTime\":\"" + today.minusDays(1) + " 08:00:00\"}],"
                + "\"works\":[{\"id\":1,\"userId\":1},{\"id\":2,\"userId\":1}],"
                + "\"checkInCards\":[{\"id\":1,\"title\":\"今天也要读书\",\"mainPic\":\"" + card.getAbsolutePath() + "\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void todaysCheckInExtendsTheStreak() throws Exception {
        Screens.signIn(server, 1);
        CheckInActivity checkIn = Robolectric.buildActivity(CheckInActivity.class).setup().get();

        List<String> shown = Screens.textsOf(checkIn, t -> t.contains("今天也要读书"));

        // The two earlier days plus today's visit make 3, and the two works make 2.
        assertEquals("3", ((TextView) checkIn.findViewById(R.id.checkInDaysCount)).getText().toString());
        assertEquals("2", ((TextView) checkIn.findViewById(R.id.readCount)).getText().toString());
        assertTrue(shown.contains("最佳：3天"));
        assertTrue(shown.contains("今年：2篇"));

        // The count is taken before the share, so only the message this tap adds is checked, at
        // index shared.
        int shared = WbShareHandler.getSharedMessages().size();
        checkIn.findViewById(R.id.funcShare).performClick();
        // The lambda answers null until a dialog has been shown, then returns that dialog's Weibo
        // button.
        Screens.<View>await(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(R.id.share_weibo)).performClick();
        List<WeiboMultiMessage> messages = WbShareHandler.getSharedMessages();
        assertEquals(shared + 1, messages.size());
        // Both the image and its thumbnail must carry bytes.
        assertTrue(messages.get(shared).imageObject.imageData.length > 0);
        assertTrue(messages.get(shared).imageObject.thumbData.length > 0);
    }
}
