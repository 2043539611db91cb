/*
 * Opens the baby-reading listen screen for a BabyRead whose audio URL is registered with the
 * shadow media player, and checks its guide page and play/stop button. It covers three cases:
 * normal playback, a load that first throws and later succeeds, and an error scheduled during
 * playback. The button's drawable resource is the observable state: baby_stop while playing and
 * baby_play after the error stops it. The stub server only supplies the reading info whose content
 * becomes the guide, and no user is signed in.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.babyRead.bean.BabyRead;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.IOException;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J20 Listen to a baby's reading: the reading opened from the feed shows its guide and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyListenActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Reading info 5's content is itself a JSON array, escaped inside the seed JSON; its
        // single entry of type 0 holds the guide text that the first test expects wrapped in a
        // paragraph.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"babyReadInfos\":[{\"id\":5,\"storyid\":3,\"content\":\"[{\\\"type\\\":0,\\\"content\\\":\\\"从前有只小兔子\\\"}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aBabysReadingShowsItsGuideAndPlays() throws Exception {
        BabyRead read = new BabyRead();
        read.setId(2);
        // Links the reading to info 5 on the stub server, which supplies the guide.
        read.setBabyreadinfoid(5);
        read.setUrl(server.baseUrl() + "files/baby_read.wav");
        // Registers the URL as a 30000 ms clip so that playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(read.getUrl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyListenActivity.class).putExtra(BabyRead.TAG, read);
        BabyListenActivity listen = Robolectric.buildActivity(BabyListenActivity.class, intent).setup().get();
        // Waits until the guide WebView can be found, returning it as the non-null signal.
        WebView guide = Screens.await(() -> listen.findViewById(R.id.webView));
        // Yields null until the WebView has had loadData called, then the HTML it was given.
        String page = Screens.await(() -> shadowOf(guide).getLastLoadData() == null ? null : shadowOf(guide).getLastLoadData().data);

        ImageView button = listen.findViewById(R.id.record_func_record);
        button.performClick();
        // Waits until the button shows the stop icon, meaning playback has started.
        Screens.await(() -> button.getDrawable() != null && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.baby_stop ? true : null);

        // The page is the failure message, so a mismatch shows the rendered HTML.
        assertTrue(page, page.contains("<p>从前有只小兔子</p>"));
        assertEquals(R.drawable.baby_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapAfterAnAudioErrorPlaysTheReading() throws Exception {
        BabyRead read = new BabyRead();
        read.setId(2);
        read.setBabyreadinfoid(5);
        read.setUrl(server.baseUrl() + "files/baby_read_late.wav");
        // Makes setting this source throw the IOException, so the first tap fails to load the
        // audio.
        ShadowMediaPlayer.addException(DataSource.toDataSource(read.getUrl()), new IOException("not there yet"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyListenActivity.class).putExtra(BabyRead.TAG, read);
        BabyListenActivity listen = Robolectric.buildActivity(BabyListenActivity.class, intent).setup().get();
        ImageView button = listen.findViewById(R.id.record_func_record);
        button.performClick();
        // Waits for the audio error toast raised by the failed first tap.
        Screens.await(() -> ShadowToast.showedToast("音频错误") ? true : null);

        // the audio can be had now: the next tap plays it
        ShadowMediaPlayer.resetStaticState();
        // resetStaticState has just cleared the queued exception; registering the same URL as a
        // 30-second clip lets it load now.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(read.getUrl()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The second tap must retry loading instead of staying stuck after the error.
        button.performClick();
        Screens.await(() -> button.getDrawable() != null && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.baby_stop ? true : null);

        // The toast from the first tap is still recorded alongside the later success.
        assertTrue(ShadowToast.showedToast("音频错误"));
        assertEquals(R.drawable.baby_stop, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anAudioErrorWhilePlayingStopsTheReading() throws Exception {
        BabyRead read = new BabyRead();
        read.setId(2);
        read.setBabyreadinfoid(5);
        read.setUrl(server.baseUrl() + "files/baby_read_cut.wav");
        ShadowMediaPlayer.MediaInfo audio = new ShadowMediaPlayer.MediaInfo(30000, 0);
        // Schedules an error one second (1000 ms) into the 30-second clip, with what
        // MEDIA_ERROR_UNKNOWN and extra MEDIA_ERROR_IO.
        audio.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(read.getUrl()), audio);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyListenActivity.class).putExtra(BabyRead.TAG, read);
        BabyListenActivity listen = Robolectric.buildActivity(BabyListenActivity.class, intent).setup().get();
        ImageView button = listen.findViewById(R.id.record_func_record);
        button.performClick();
        // Playback has to be under way before the scheduled error can fire.
        Screens.await(() -> button.getDrawable() != null && shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.baby_stop ? true : null);

        // a second in, the audio breaks off
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // After the main looper has advanced two seconds, the error at one second has fired and
        // the button is back to the play icon.
        assertEquals(R.drawable.baby_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }
}
