package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.audio.WavLinker;
import midavel.android.amstory.base.xdroid.kit.Kits;
import midavel.android.amstory.db.sound.SoundDao;
import midavel.android.amstory.db.sound.SoundPo;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.model.LrcRow;
import midavel.android.amstory.net.story.bean.Story;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.ui.fragment.BgmChangeView;
import midavel.android.amstory.ui.fragment.BgmChooseFragment;
import midavel.android.amstory.ui.fragment.EffectChangeView;
import midavel.android.amstory.ui.fragment.EffectChooseFragment;
import midavel.android.amstory.ui.fragment.StoryDetailInformationFragmentV4;
import midavel.android.amstory.utils.RecordNameKit;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.DailySheet;
import midavel.android.amstory.view.TitleBar;
import midavel.android.amstory.view.UploadWorkCompletePopup;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.telvovex.demolame.LameUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J21 Record a story reading, edit it, publish it: the story page and the "+" popup both open the
 * recorder on the story; both sentences are read into the microphone after the count-down, one after
 * the other; the after-effect screen takes a background music and an effect from the server's
 * catalogue and hands the story and its takes on to the publish screen, where its title, tags and
 * 发布 are reached on a phone's screen, and a visibility level is picked in its sheet; publishing puts the work of story 3 by user 1 on the server,
 * with that visibility, its recording's length and a lyric line starting where each sentence starts, its mp3 (not the plain voice's) where it was uploaded, the
 * upload-complete popup shares its card to 微博, and the player plays it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"headImgUrl\":\"{server}/picture.png\"}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\",\"coverUrl\":\"{server}/picture.png\",\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"从前\\\"},{\\\"order\\\":1,\\\"content\\\":\\\"后来\\\"}]\"}],"
                + "\"backgroundMusicTags\":[{\"id\":1,\"content\":\"轻柔\"}],"
                + "\"backgroundMusic\":[{\"id\":1,\"url\":\"{server}/music/1.wav\",\"description\":\"摇篮曲\",\"tagIds\":[1]}],"
                + "\"soundEffectTags\":[{\"id\":1,\"content\":\"动物\"}],"
                + "\"soundEffects\":[{\"id\":1,\"url\":\"{server}/effect/1.wav\",\"description\":\"鸟叫\",\"tagIds\":[1]}],"
                + "\"workTags\":[{\"id\":1,\"content\":\"睡前\",\"workNum\":2}]}");
        Screens.upload(server.baseUrl() + "music/1.wav", Sounds.sineWav(44100, 44100));
        Screens.upload(server.baseUrl() + "effect/1.wav", Sounds.sineWav(44100, 22050));
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", picture);
        Screens.upload(server.baseUrl() + "picture.png", picture.toByteArray());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aStoryReadIntoTheMicrophoneGoesOnToPublishing() throws Exception {
        Screens.signIn(server, 1);
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());

        // the story page's record button
        StoryDetailActivity page = Robolectric.buildActivity(StoryDetailActivity.class, new Intent().putExtra("ID", "3")).setup().get();
        StoryDetailInformationFragmentV4 info = Screens.after(() -> page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StoryDetailInformationFragmentV4 && f.getView() != null).map(f -> (StoryDetailInformationFragmentV4) f).findFirst().orElse(null));
        Screens.shows(info.requireView(), t -> t.contains("小兔子"));
        info.requireView().findViewById(R.id.funcRead).performClick();
        Intent fromPage = Screens.after(() -> shadowOf(page).getNextStartedActivity());
        assertEquals(RecordActivity.class.getName(), fromPage.getComponent().getClassName());
        assertEquals(3, ((Story) fromPage.getSerializableExtra(Story.TAG)).getId());
        assertEquals("{\"0\":1}", fromPage.getStringExtra("aligns"));

        // the "+" popup: a story of the newest list, its record button
        RecordStoryPopupActivity popup = Robolectric.buildActivity(RecordStoryPopupActivity.class).setup().get();
        RecyclerView newest = popup.findViewById(R.id.newStory);
        Screens.shows(newest, t -> t.contains("小兔子"));
        for (int i = 0; i < newest.getChildCount(); i++) {
            TextView title = newest.getChildAt(i).findViewById(R.id.itemNewStoryTitle);
            if (title != null && "小兔子".contentEquals(title.getText())) newest.getChildAt(i).findViewById(R.id.funcRecord).performClick();
        }
        Intent start = Screens.after(() -> shadowOf(popup).getNextStartedActivity());
        assertEquals(RecordActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(3, ((Story) start.getSerializableExtra(Story.TAG)).getId());
        assertEquals("{\"0\":1}", start.getStringExtra("aligns"));

        // the recorder's count-down and takes run frame by frame, as the clock is moved on
        ShadowChoreographer.setPaused(true);
        AtomicLong heard = Sounds.microphone();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, start).setup().get();
        assertEquals(MaskActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());

        record.findViewById(R.id.record_func_record).performClick();
        Screens.after(() -> heard.get() > 44100 ? true : null);
        record.findViewById(R.id.func_next).performClick();
        long first = heard.get();
        Screens.after(() -> heard.get() > first + 88200 ? true : null);
        ((TitleBar) record.findViewById(R.id.title)).getRightTextView().performClick();
        Intent afterEffect = Screens.after(() -> shadowOf(record).getNextStartedActivity());
        assertEquals(AfterEffectActivity.class.getName(), afterEffect.getComponent().getClassName());

        AfterEffectActivity effects = Robolectric.buildActivity(AfterEffectActivity.class, afterEffect).setup().get();
        // a background music for the story, an effect for its first sentence (each previewed as it is chosen)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "music/1.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "effect/1.wav"), new ShadowMediaPlayer.MediaInfo(500, 0));
        effects.findViewById(R.id.current_bgm).findViewById(R.id.func_change_effect).performClick();
        choose(effects, BgmChangeView.class, BgmChooseFragment.class, "摇篮曲", 1);
        effects.findViewById(R.id.current_effect).findViewById(R.id.func_change_effect).performClick();
        choose(effects, EffectChangeView.class, EffectChooseFragment.class, "鸟叫", 2);
        ((TitleBar) effects.findViewById(R.id.after_effect_title)).getRightTextView().performClick();
        Intent next = Screens.after(() -> shadowOf(effects).getNextStartedActivity());

        assertEquals(WorkPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, ((Story) next.getSerializableExtra(Story.TAG)).getId());
        assertEquals("{\"0\":1}", next.getStringExtra("aligns"));
        assertTrue(new File(RecordNameKit.Sentence.getOriginPath(3, 0, 1, 0)).length() > 44100);
        assertTrue(new File(RecordNameKit.Sentence.getOriginPath(3, 1, 1, 0)).length() > 88200);

        WorkPublishActivity publish = Robolectric.buildActivity(WorkPublishActivity.class, next).setup().get();
        // on a phone's screen: the story's title, a used tag tapped into the work's tags, then 发布
        assertEquals("小兔子", ((TextView) Screens.reach(publish, R.id.workTitle)).getText().toString());
        RecyclerView used = publish.findViewById(R.id.workUsedTagList);
        Screens.after(() -> {
            Screens.onPhone(publish.getWindow().getDecorView());
            return used.getChildCount() > 0 ? true : null;
        });
        Screens.reach(publish, R.id.workUsedTagList);
        used.getChildAt(0).performClick();
        assertEquals("睡前", ((TextView) ((ViewGroup) Screens.reach(publish, R.id.workTagList)).getChildAt(0)).getText().toString());
        // 可见范围: a level picked in its sheet shows on the screen and goes with the work
        Screens.reach(publish, R.id.clickHelperVisibility).performClick();
        DailySheet sheet = Screens.after(() -> ShadowDialog.getLatestDialog() instanceof DailySheet ? (DailySheet) ShadowDialog.getLatestDialog() : null);
        sheet.findViewById(R.id.level_private).performClick();
        assertEquals("仅自己可见", ((TextView) Screens.reach(publish, R.id.visibilityLevelText)).getText().toString());
        Screens.reach(publish, R.id.funcPublish);
        Intent upload = Screens.publish(publish);
        assertEquals(ComposeService.class.getName(), upload.getComponent().getClassName());
        for (int order = 0; order <= 1; order++) {
            String take = RecordNameKit.Sentence.getOriginPath(3, order, 1, 0);
            MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 1);
            format.setLong(MediaFormat.KEY_DURATION, (new File(take).length() - 44) * 1000000L / 88200);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(take), format, new byte[0]);
        }
        long takes = new File(RecordNameKit.Sentence.getOriginPath(3, 0, 1, 0)).length() + new File(RecordNameKit.Sentence.getOriginPath(3, 1, 1, 0)).length() - 88;
        Robolectric.buildService(ComposeService.class, upload).create().startCommand(0, 1);

        Works work = Screens.await(() -> NetWorkHandler.getInstance().getWorksById(1).toBlocking().first().getObj());
        assertEquals(3, work.getStoryId());
        assertEquals(1, work.getUserId());
        // stored with the length of its recording (two takes of 16-bit mono at 44.1 kHz; the mp3 may run a few frames longer)
        assertTrue(Arrays.asList(Kits.Time.getTimeWithMmSsWithQuote((int) (takes / 88200)), Kits.Time.getTimeWithMmSsWithQuote((int) ((takes + 8820) / 88200))).contains(work.getDuration()));
        // its lyric's second line starts where the first sentence ends
        long firstEnds = (new File(RecordNameKit.Sentence.getOriginPath(3, 0, 1, 0)).length() - 44) * 1000 / 88200;
        assertTrue(work.getLrc(), work.getLrc().contains("[" + LrcRow.timeConvert(firstEnds) + "]后来"));
        // the upload-complete popup: its two numbers stand apart, and 微博 shares the card with the work's code in it
        UploadWorkCompletePopup done = Screens.after(() -> ShadowDialog.getLatestDialog() instanceof UploadWorkCompletePopup ? (UploadWorkCompletePopup) ShadowDialog.getLatestDialog() : null);
        Screens.onPhone(done.getWindow().getDecorView());
        assertTrue(done.findViewById(R.id.readInfoCount).getLeft() > done.findViewById(R.id.readInfoDays).getRight());
        int shared = WbShareHandler.getSharedMessages().size();
        done.findViewById(R.id.share_weibo).performClick();
        assertEquals(Boolean.TRUE, Screens.after(() -> WbShareHandler.getSharedMessages().size() > shared ? true : null));
        try (InputStream in = new URL(server.baseUrl() + "user/getWorksById?id=1").openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"visibility\":1"));
        }

        // the published mp3, served from where it was uploaded, is not the plain voice's
        byte[] published;
        try (InputStream in = new URL(work.getUrl()).openStream()) {
            published = in.readAllBytes();
        }
        File voice = File.createTempFile("voice", ".wav");
        File plain = File.createTempFile("voice", ".mp3");
        new WavLinker(Arrays.asList(RecordNameKit.Sentence.getOriginPath(3, 0, 1, 0), RecordNameKit.Sentence.getOriginPath(3, 1, 1, 0)))
                .link(voice.getPath());
        LameUtils.conver(voice.getPath(), plain.getPath());
        assertTrue(published.length > 1000);
        assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), published));

        // and it plays in the player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getUrl()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work)).setup().get();
        TextView duration = player.findViewById(R.id.playerDuration);
        Screens.after(() -> duration.getText().length() > 0 ? duration.getText() : null);
        assertEquals("00:03", duration.getText().toString());
        assertTrue(MyMediaPlayerUtil.getInstance().isPlaying());
    }

    /** Opens the sheet's choice page, picks the sound shown by this name, waits for its download and adds it. */
    private static void choose(AfterEffectActivity effects, Class<? extends DialogFragment> sheetClass, Class<? extends Fragment> pageClass,
                               String name, int type) throws InterruptedException {
        DialogFragment sheet = (DialogFragment) Screens.after(() -> effects.getSupportFragmentManager().getFragments().stream()
                .filter(sheetClass::isInstance).findFirst().orElse(null));
        Screens.shows(sheet.requireDialog().getWindow().getDecorView(), t -> t.contains(name));
        Fragment page = sheet.getChildFragmentManager().getFragments().stream().filter(pageClass::isInstance).findFirst().get();
        Screens.tap(page.requireView(), name);
        assertEquals(Boolean.TRUE, Screens.after(() -> {
            SoundPo sound = SoundDao.getInstance().query(type, 1);
            return sound != null && sound.getPath() != null && new File(sound.getPath()).length() > 0 ? true : null;
        }));
        page.requireView().findViewById(R.id.bgm_add).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }



}
