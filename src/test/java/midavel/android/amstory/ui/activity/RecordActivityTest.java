package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.story.NetStoryHandler;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.utils.RecordNameKit;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 Record a story reading, edit it, publish it: both sentences are read into the microphone
 * after the count-down, one after the other, the after-effect screen hands the story and its
 * takes on to the publish screen, and publishing puts the work of story 3 by user 1 on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\",\"content\":\"[{\\\"order\\\":1,\\\"content\\\":\\\"从前\\\"},{\\\"order\\\":2,\\\"content\\\":\\\"后来\\\"}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aStoryReadIntoTheMicrophoneGoesOnToPublishing() throws Exception {
        ShadowChoreographer.setPaused(true);
        Screens.signIn(server, 1);
        Story story = NetStoryHandler.getInstance().getStoryById(3).toBlocking().first().getObj();
        Intent start = new Intent().putExtra(Story.TAG, story).putExtra("aligns", "{\"0\":1}");
        AtomicLong heard = Sounds.microphone();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        assertEquals(MaskActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());

        record.findViewById(R.id.record_func_record).performClick();
        after(() -> heard.get() > 44100 ? true : null);
        record.findViewById(R.id.func_next).performClick();
        long first = heard.get();
        after(() -> heard.get() > first + 88200 ? true : null);
        ((TitleBar) record.findViewById(R.id.title)).getRightTextView().performClick();
        Intent afterEffect = after(() -> shadowOf(record).getNextStartedActivity());
        assertEquals(AfterEffectActivity.class.getName(), afterEffect.getComponent().getClassName());

        AfterEffectActivity effects = Robolectric.buildActivity(AfterEffectActivity.class, afterEffect).setup().get();
        ((TitleBar) effects.findViewById(R.id.after_effect_title)).getRightTextView().performClick();
        Intent next = shadowOf(effects).getNextStartedActivity();

        assertEquals(WorkPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Story) next.getSerializableExtra(Story.TAG)).getId());
        assertEquals("{\"0\":1}", next.getStringExtra("aligns"));
        assertTrue(new File(RecordNameKit.Sentence.getOriginPath(3, 1, 1, 0)).length() > 44100);
        assertTrue(new File(RecordNameKit.Sentence.getOriginPath(3, 2, 1, 0)).length() > 88200);

        WorkPublishActivity publish = Robolectric.buildActivity(WorkPublishActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        publish.findViewById(R.id.funcPublish).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment confirm = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.Builder.TAG);
        confirm.requireView().findViewById(R.id.normal_action).performClick();
        Intent upload = shadowOf(publish).getNextStartedService();
        assertEquals(ComposeService.class.getName(), upload.getComponent().getClassName());
        for (int order = 1; order <= 2; order++) {
            String take = RecordNameKit.Sentence.getOriginPath(3, order, 1, 0);
            MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 1);
            format.setLong(MediaFormat.KEY_DURATION, (new File(take).length() - 44) * 1000000L / 88200);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(take), format, new byte[0]);
        }
        Robolectric.buildService(ComposeService.class, upload).create().startCommand(0, 1);

        Works work = Screens.await(() -> NetWorkHandler.getInstance().getWorksById(1).toBlocking().first().getObj());
        assertEquals(3, work.getStoryId());
        assertEquals(1, work.getUserId());
    }

    /** Lets the count-down and the recorder run until the result is there (or 30 s passed). */
    private static <T> T after(Supplier<T> result) throws InterruptedException {
        T value = null;
        for (int i = 0; i < 300 && (value = result.get()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return value;
    }
}
