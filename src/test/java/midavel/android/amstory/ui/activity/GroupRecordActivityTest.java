/*
 * Drives group recording end to end with Robolectric against a stub server. The server holds users
 * 5 and 6 (6 follows 5), story 3 with two roles, and a script giving each line a role. User 5
 * picks the story, assigns 猪大哥 to self and 大灰狼 to user 6, and the group is created. Each user then
 * records a role through readAndSendUp, switching both sign-in and stored user between them. User
 * 5 reopens the group, waits on the after-effect screen until both takes are on disk, publishes,
 * and runs ComposeService by hand to produce work 1.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.group.NetRecordGroupHandler;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.ui.fragment.PartnerRecordGroupFragment;
import midavel.android.amstory.ui.fragment.SponsorRecordGroupFragment;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.view.TitleBar;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J24 Group recording: pick a story with roles, read one role yourself and give the other to a
 * follower; the server then holds the group, and the recorder opens for your own role in it. Each
 * reads and sends up a role, then the leader's after-effect fetches both and the group's work is published.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRecordActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":5,\"nickname\":\"小明\"},{\"id\":6,\"nickname\":\"小红\"}],"
                + "\"rel\":[{\"kind\":\"follow\",\"userId\":6,\"targetId\":5}],"
                + "\"stories\":[{\"id\":3,\"title\":\"三只小猪\",\"tagIds\":[100127],"
                + "\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"开门\\\"},{\\\"order\\\":1,\\\"content\\\":\\\"不开\\\"}]\"}],"
                + "\"roles\":[{\"id\":1,\"storyId\":3,\"name\":\"猪大哥\"},{\"id\":2,\"storyId\":3,\"name\":\"大灰狼\"}],"
                + "\"scripts\":[{\"id\":7,\"storyid\":3,\"content\":\"[{\\\"order\\\":0,\\\"content\\\":\\\"开门\\\",\\\"roleId\\\":1},{\\\"order\\\":1,\\\"content\\\":\\\"不开\\\",\\\"roleId\\\":2}]\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aGroupIsFormedReadByBothAndPublishedByTheLeader() throws Exception {
        MoreGroupRecordStoryListActivity stories = openStoryList();
        // openStoryList leaves user 5 signed in; the story row is the parent of its title view, so
        // the tap goes to that parent.
        Screens.shows(stories.getWindow().getDecorView(), t -> t.contains("三只小猪"));
        ((View) stories.findViewById(R.id.storyTitle).getParent()).performClick();
        Intent room = Screens.after(() -> shadowOf(stories).getNextStartedActivity());

        GroupRecordActivity group = Robolectric.buildActivity(GroupRecordActivity.class, room).setup().get();
        Screens.shows(group.getWindow().getDecorView(), t -> t.contains("大灰狼"));
        choose(group, "猪大哥", "自己读");
        choose(group, "大灰狼", "小红");
        // Advances the main looper by one second so delayed main-thread work posted by the two
        // choices runs before Next is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        group.findViewById(R.id.funcNext).performClick();
        Screens.shows(group.getWindow().getDecorView(), t -> t.contains("去读我的角色"));
        // Pauses before tapping Next a second time on the same screen.
        Thread.sleep(700);
        group.findViewById(R.id.funcNext).performClick();
        Intent record = Screens.after(() -> shadowOf(group).getNextStartedActivity());

        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // The aligns extra maps role 1 to user 5 only, since role 2 went to user 6.
        assertEquals("{\"1\":5}", record.getStringExtra("aligns"));
        String groupId = record.getStringExtra("groupId");
        // The server must hold both role assignments for the new group.
        assertEquals(2, NetRecordGroupHandler.getInstance().getRecordGroupInfoByGroupId(groupId).toBlocking().first().getObj().size());

        // I read my role and send it up; 小红 finds the group among hers, reads her role and sends it up
        readAndSendUp(record);
        // Signs in as user 6 and stores that user's profile, the pair of steps each switch of user
        // here repeats.
        Screens.signIn(server, 6);
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        GroupRecordActivity herRoom = Robolectric.buildActivity(GroupRecordActivity.class, openGroup(PartnerRecordGroupFragment.class)).setup().get();
        // The room's content is the fragment tagged GroupRecordActivity.TAG; for user 6, its hint
        // must offer 去录制.
        View hers = herRoom.getSupportFragmentManager().findFragmentByTag(GroupRecordActivity.TAG).requireView();
        Screens.shows(hers, t -> t.contains("去录制"));
        hers.findViewById(R.id.hintFunction).performClick();
        // The hint tap starts a recorder for user 6's role, which is read and sent up the same
        // way.
        readAndSendUp(Screens.after(() -> Screens.started(herRoom, RecordActivity.class)));

        // back as the leader: the group room offers the after-effect, which fetches both roles' takes, then publish
        Screens.signIn(server, 5);
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        GroupRecordActivity myRoom = Robolectric.buildActivity(GroupRecordActivity.class, openGroup(SponsorRecordGroupFragment.class)).setup().get();
        View mine = myRoom.getSupportFragmentManager().findFragmentByTag(GroupRecordActivity.TAG).requireView();
        // For the leader, once both roles are up, the hint is expected to read 去美化.
        Screens.shows(mine, t -> t.contains("去美化"));
        mine.findViewById(R.id.hintFunction).performClick();
        Intent afterEffect = Screens.after(() -> Screens.started(myRoom, AfterEffectActivity.class));
        assertEquals(groupId, afterEffect.getStringExtra("groupId"));
        AfterEffectActivity effects = Robolectric.buildActivity(AfterEffectActivity.class, afterEffect).setup().get();
        // Takes are looked for under addata/origin; first, the sentence store must list exactly
        // two takes for the group whose files exist with content.
        File origin = Environment.getExternalStoragePublicDirectory("addata/origin");
        // both roles' takes downloaded and taken in by the app
        assertEquals(Boolean.TRUE, Screens.after(() -> SentenceDao.getInstance().query(groupId).stream()
                .filter(take -> take.getPath() != null && new File(take.getPath()).length() > 0).count() == 2 ? true : null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a further second of looper time, the after-effect screen must still be open.
        assertFalse(effects.isFinishing());
        ((TitleBar) effects.findViewById(R.id.after_effect_title)).getRightTextView().performClick();
        Intent next = Screens.after(() -> Screens.started(effects, WorkPublishActivity.class));

        WorkPublishActivity publish = Robolectric.buildActivity(WorkPublishActivity.class, next).setup().get();
        // The upload intent from publishing is what ComposeService is later started with.
        Intent upload = Screens.publish(publish);
        // ShadowMediaExtractor serves only tracks added to it, so each group take in origin is
        // registered as a mono 44100 Hz raw audio track whose duration comes from its size.
        for (File take : origin.listFiles((dir, name) -> name.startsWith(groupId))) {
            MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 1);
            // Duration in microseconds is the bytes after the first 44 over 88200 per second: a
            // 176444-byte take gives 176400 × 1000000 / 88200 = 2000000.
            format.setLong(MediaFormat.KEY_DURATION, (take.length() - 44) * 1000000L / 88200);
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(take.getPath()), format, new byte[0]);
        }
        // Runs the compose service by hand on the upload intent, which Robolectric only recorded.
        Robolectric.buildService(ComposeService.class, upload).create().startCommand(0, 1);

        Works work = Screens.await(() -> NetWorkHandler.getInstance().getWorksById(1).toBlocking().first().getObj());
        // Work 1 on this seed must belong to story 3 and to the leader, user 5.
        assertEquals(3, work.getStoryId());
        assertEquals(5, work.getUserId());
    }

    @Test
    public void theStoryListsBackButtonGoesBack() throws Exception {
        MoreGroupRecordStoryListActivity stories = openStoryList();

        stories.findViewById(R.id.funcBack).performClick();

        assertTrue(stories.isFinishing());
    }

    /** Signs in as the group's leader and opens the story list from the group room list's extra button. */
    private static MoreGroupRecordStoryListActivity openStoryList() {
        Screens.signIn(server, 5);
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        RecordGroupListActivity groups = Robolectric.buildActivity(RecordGroupListActivity.class).setup().get();
        // extraFunc on the group list starts the story list, which is built from the recorded
        // intent.
        groups.findViewById(R.id.extraFunc).performClick();
        return Robolectric.buildActivity(MoreGroupRecordStoryListActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
    }

    /** Reads the recorder's lines into the microphone and sends them up; the recorder goes back to the group room. */
    private static void readAndSendUp(Intent record) throws InterruptedException {
        AtomicLong heard = Sounds.microphone();
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
        recorder.findViewById(R.id.record_func_record).performClick();
        // Records until the counter passes 88200, then submits from the title bar.
        Screens.after(() -> heard.get() > 88200 ? true : null);
        ((TitleBar) recorder.findViewById(R.id.title)).getRightTextView().performClick();
        assertEquals(GroupRecordActivity.class.getName(), Screens.after(() -> Screens.started(recorder, GroupRecordActivity.class)).getComponent().getClassName());
    }

    /** 我的 → more → My group record: the group of this tab (mine or joined), as its row opens it. */
    private static Intent openGroup(Class<? extends Fragment> tab) throws InterruptedException {
        RecordGroupListActivity groups = Robolectric.buildActivity(RecordGroupListActivity.class).setup().get();
        // The filter also requires a view, so requireView below does not throw for a tab fragment
        // not yet laid out.
        View list = Screens.after(() -> groups.getSupportFragmentManager().getFragments().stream()
                .filter(f -> tab.isInstance(f) && f.getView() != null).findFirst().orElse(null)).requireView();
        Screens.shows(list, t -> t.contains("三只小猪"));
        Screens.tap(list, "三只小猪");
        return Screens.after(() -> Screens.started(groups, GroupRecordActivity.class));
    }



    /** Opens the role's "who reads" sheet and picks the person shown by that name. */
    private static void choose(GroupRecordActivity group, String role, String name) throws InterruptedException {
        Screens.tap(group.getWindow().getDecorView(), role);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment roles = group.getSupportFragmentManager().findFragmentByTag(GroupRecordActivity.TAG);
        // The who-reads sheet is taken as the first child fragment of the role fragment, so no
        // other child fragment may come before it.
        DialogFragment sheet = (DialogFragment) roles.getChildFragmentManager().getFragments().get(0);
        // The sheet's rows are searched in the dialog's own window, which is separate from the
        // activity's.
        View list = sheet.requireDialog().getWindow().getDecorView();
        Screens.shows(list, t -> t.contains(name));
        Screens.tap(list, name);
        // Lets a second of main-looper time pass so the choice is applied before the caller's next
        // step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
