/*
 * Exercises the baby-read recording screen against a stub server with one user, one selected baby
 * (id 7) and reading info 5. Most tests replace the microphone: either with a scripted
 * ShadowAudioRecord source, or with Sounds.microphone, whose returned counter the tests read as
 * the number of bytes heard. A scripted source hands out a prepared WAV's bytes after its 44-byte
 * header and advances an index. The tests tap record, pause and upload, then compare the saved WAV
 * with what was handed out, or check that the counter stops growing. openReading signs in and
 * waits for the guide WebView, so each recording test starts from a loaded screen.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MAudioConfig;
import midavel.android.amstory.base.AppConfig;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.NetMainFragmentHandler;
import midavel.android.amstory.ui.fragment.PersonalFragmentV4;

import android.content.Intent;
import android.media.AudioRecord;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26 Baby read: the guide opened from the feed shows, the baby's reading is recorded and uploaded as the reading of
 * the current baby (the one the 我的 tab shows).
 */
@RunWith(RobolectricTestRunner.class)
public class BabyReadActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Baby 7 is the selected baby, and the first test expects its id in the uploaded feed
        // content.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"babies\":[{\"id\":7,\"parentId\":1,\"selected\":1,\"babyName\":\"豆豆\",\"sex\":\"1\",\"age\":3,\"birthday\":\"2021-05-01 00:00:00\"}],"
                + "\"babyReadInfos\":[{\"id\":5,\"storyid\":3,\"content\":\"[{\\\"type\\\":0,\\\"content\\\":\\\"从前有只小兔子\\\"}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs 小明 in and opens the reading guide of info 5, once the guide shows. */
    private static ActivityController<BabyReadActivity> openReading() throws Exception {
        Screens.signIn(server, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyReadActivity.class).putExtra("id", 5);
        ActivityController<BabyReadActivity> screen = Robolectric.buildActivity(BabyReadActivity.class, intent).setup();
        // The WebView found is only the signal that the guide has loaded; the controller is
        // returned so callers can drive the lifecycle.
        Screens.await(() -> screen.get().findViewById(R.id.webView));
        return screen;
    }

    @Test
    public void aBabysReadingIsRecordedAndUploaded() throws Exception {
        byte[] voice = Sounds.sineWav(44100, 44100);
        // Starts at 44 so the source skips the WAV header and feeds only PCM bytes; it is a
        // one-element array so the anonymous source can advance it and the test can read it.
        int[] fed = {44};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The smaller of the requested size and the bytes left; 0 once the whole voice has
                // been handed out.
                int n = Math.min(size, voice.length - fed[0]);
                System.arraycopy(voice, fed[0], data, offset, n);
                fed[0] += n;
                // Once the voice is used up, the source sleeps 20 ms before returning 0, so
                // repeated reads are spaced out.
                if (n == 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return n;
            }
        });
        // The personal tab is opened and shows the selected baby before the reading starts, as in
        // the flow where the current baby is the one that tab shows.
        Screens.signIn(server, 1);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFragmentV4 me = new PersonalFragmentV4();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        Screens.textsOf(me.requireView(), t -> t.contains("宝宝姓名：豆豆"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyReadActivity.class).putExtra("id", 5);
        BabyReadActivity read = Robolectric.buildActivity(BabyReadActivity.class, intent).setup().get();
        WebView guide = Screens.await(() -> read.findViewById(R.id.webView));
        String page = Screens.await(() -> shadowOf(guide).getLastLoadData() == null ? null : shadowOf(guide).getLastLoadData().data);

        read.findViewById(R.id.record_func_record).performClick();
        // Waits until the source has handed out every byte of the voice.
        Screens.await(() -> fed[0] == voice.length ? true : null);
        read.findViewById(R.id.updateView).performClick();
        Screens.await(() -> ShadowToast.showedToast("上传成功") ? true : null);

        assertTrue(page, page.contains("从前有只小兔子"));
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertTrue(read.isFinishing());
        // Reads the newest feed entry from the stub server; its content must name baby 7, the
        // current baby.
        String uploaded = NetMainFragmentHandler.getInstance().getNewFeedListByPage(0, 10).blockingFirst().getObj().get(0).getContent();
        assertTrue(uploaded, uploaded.contains("\"babyid\":7"));
    }

    @Test
    public void uploadingBeforeAnythingIsHeardAsksToRecordFirst() throws Exception {
        // This source never returns any data, only 0 after a 20 ms pause.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        });
        BabyReadActivity read = openReading().get();

        read.findViewById(R.id.record_func_record).performClick();
        // Upload is tapped straight after recording starts, while nothing has been heard yet.
        read.findViewById(R.id.updateView).performClick();

        // Waits for the text of the latest toast, which must be the ask-to-record message.
        assertEquals("请先录一段吧", Screens.await(ShadowToast::getTextOfLatestToast));
        // The screen must stay open so the user can still record.
        assertFalse(read.isFinishing());
    }

    @Test
    public void leavingWhileRecordingLetsTheMicrophoneGo() throws Exception {
        AtomicLong heard = Sounds.microphone();
        ActivityController<BabyReadActivity> screen = openReading();
        BabyReadActivity read = screen.get();
        read.findViewById(R.id.record_func_record).performClick();
        // Recording has to have read from the microphone before leaving, or the check below would
        // prove nothing.
        Screens.await(() -> heard.get() > 0 ? true : null);

        read.findViewById(R.id.back).performClick();
        // Tapping back and then running pause, stop and destroy covers a full exit while
        // recording.
        screen.pause().stop().destroy();
        // After a second to settle, two readings of the counter taken one second apart must match,
        // showing nothing is read after the screen is gone.
        Thread.sleep(1000);
        long left = heard.get();
        Thread.sleep(1000);

        assertEquals(left, heard.get());
    }

    @Test
    public void pausingAResumedRecordingAtOnceLetsTheMicrophoneGo() throws Exception {
        AtomicLong heard = Sounds.microphone();
        BabyReadActivity read = openReading().get();

        View record = read.findViewById(R.id.record_func_record);
        record.performClick();
        Screens.await(() -> heard.get() > 0 ? true : null);
        // These three taps, following the first, pause, resume and pause again at once, so
        // recording ends paused straight after a resume.
        record.performClick();
        record.performClick();
        record.performClick();
        // Same settle-then-compare check: the counter must not move after the final pause.
        Thread.sleep(1000);
        long left = heard.get();
        Thread.sleep(1000);

        assertEquals(left, heard.get());
    }

    @Test
    public void uploadingWhileRecordingKeepsAllThatWasHeard() throws Exception {
        AtomicLong heard = Sounds.microphone();
        BabyReadActivity read = openReading().get();

        read.findViewById(R.id.record_func_record).performClick();
        Screens.await(() -> heard.get() > 0 ? true : null);
        read.findViewById(R.id.updateView).performClick();
        Screens.await(() -> ShadowToast.showedToast("上传成功") ? true : null);
        // The extra second lets any read that continued after the upload show up as a mismatch
        // between the counter and the file.
        Thread.sleep(1000);

        byte[] wav = Files.readAllBytes(new File(AppConfig.PATH_TEMP, "baby_read.wav").toPath());
        assertTrue(ShadowToast.showedToast("上传成功"));
        // The data after the header must hold exactly every byte heard.
        assertEquals(heard.get(), wav.length - MAudioConfig.WAV_HEAD_LENGTH);
        // The little-endian int at byte 52 of the header must also equal the byte count heard.
        assertEquals(heard.get(), ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(52));
    }

    @Test
    public void aMicrophoneThatFailsKeepsWhatItHeardBefore() throws Exception {
        byte[] voice = Sounds.sineWav(44100, 44100);
        int[] fed = {44};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int n = Math.min(size, voice.length - fed[0]);
                // Once the voice runs out, the source reports ERROR_DEAD_OBJECT instead of 0, as a
                // failing microphone would.
                if (n == 0) return AudioRecord.ERROR_DEAD_OBJECT;
                System.arraycopy(voice, fed[0], data, offset, n);
                fed[0] += n;
                return n;
            }
        });
        BabyReadActivity read = openReading().get();

        read.findViewById(R.id.record_func_record).performClick();
        Screens.await(() -> fed[0] == voice.length ? true : null);
        read.findViewById(R.id.updateView).performClick();
        Screens.await(() -> ShadowToast.showedToast("上传成功") ? true : null);

        byte[] wav = Files.readAllBytes(new File(AppConfig.PATH_TEMP, "baby_read.wav").toPath());
        // Everything fed before the failure must be kept: the voice length minus the 44 header
        // bytes it skipped.
        assertEquals(voice.length - 44, wav.length - MAudioConfig.WAV_HEAD_LENGTH);
        assertEquals(voice.length - 44, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(52));
    }

    @Test
    public void aReadingRecordedAfterBeingAskedToRecordFirstIsUploaded() throws Exception {
        byte[] voice = Sounds.sineWav(44100, 44100);
        int[] fed = {44};
        // The source stays silent until this flag is set, imitating a child who has not started
        // reading.
        boolean[] speaking = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // While not speaking, n is 0, so nothing is copied and the source only sleeps.
                int n = speaking[0] ? Math.min(size, voice.length - fed[0]) : 0;
                System.arraycopy(voice, fed[0], data, offset, n);
                fed[0] += n;
                if (n == 0) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return n;
            }
        });
        BabyReadActivity read = openReading().get();
        View record = read.findViewById(R.id.record_func_record);
        record.performClick();
        read.findViewById(R.id.updateView).performClick();
        // The first upload, made while the source is still silent, must be refused with the
        // ask-to-record toast.
        Screens.await(() -> ShadowToast.showedToast("请先录一段吧") ? true : null);

        // Two more taps on record come before the source begins speaking, and the voice fed from
        // then on must be uploaded.
        record.performClick();
        record.performClick();
        speaking[0] = true;
        Screens.await(() -> fed[0] == voice.length ? true : null);
        read.findViewById(R.id.updateView).performClick();
        Screens.await(() -> ShadowToast.showedToast("上传成功") ? true : null);

        assertTrue(ShadowToast.showedToast("上传成功"));
        assertTrue(read.isFinishing());
    }

    @Test
    public void leavingWhileTheReadingLoadsShowsNoFailure() throws Exception {
        Screens.signIn(server, 1);
        // A TestScheduler replaces RxJava's IO scheduler, so the screen's load waits queued until
        // triggerActions runs it.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyReadActivity.class).putExtra("id", 5);
            ActivityController<BabyReadActivity> screen = Robolectric.buildActivity(BabyReadActivity.class, intent).setup();
            screen.get().findViewById(R.id.back).performClick();
            // The screen is destroyed while its load is still queued.
            screen.pause().stop().destroy();
            // Runs the queued IO work only now, so the load completes after the screen is gone.
            io.triggerActions();
            Screens.await(() -> null);
        } finally {
            // Restored in finally so that later tests get the normal schedulers even if this one
            // fails.
            RxJavaHooks.reset();
        }

        // A load that completes after the screen is destroyed must not show the failure toast.
        assertFalse(ShadowToast.showedToast("宝宝读信息获取失败"));
    }
}
