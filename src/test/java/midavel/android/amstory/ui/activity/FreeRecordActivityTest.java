/*
 * Drives a free recording from microphone to published work with Robolectric, on a 360×640dp
 * phone-sized screen, against a stub server with one user. The shared helper signs in, feeds a
 * stubbed microphone, records one take, finishes, and opens the publish screen with a cover and
 * the title 我的歌. The first test publishes, confirms the dialog, runs the started ComposeService by
 * hand, then fetches work 1 and its mp3 from the server. The second test adds a new tag, deselects
 * it, and checks that the upload intent carries no tags. Each test writes its cover into its own
 * temporary folder.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.db.sentence.SentenceDao;
import midavel.android.amstory.dialog.CustomAlertDialog;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.user.NetUserHandler;
import midavel.android.amstory.net.work.NetWorkHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.net.workTag.bean.WorkTag;
import midavel.android.amstory.task.ComposeService;
import midavel.android.amstory.utils.SpUtils;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22 Free recording and publish: record from the microphone, finish, choose a cover, then give a
 * title and publish, each control reached on a phone's screen; the background service encodes the
 * recording and the server holds the new work with its mp3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreeRecordActivityTest {

    private static StubServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aFreeRecordingIsPublishedAsAWorkWithItsMp3() throws Exception {
        FreeRecordPublishActivity publish = recordAndOpenPublish();
        // Each section of the form is reached on the phone-sized screen before the publish button
        // is.
        Screens.reach(publish, R.id.tagContainer);
        Screens.reach(publish, R.id.publishGoldFuncContainer);
        // 可见范围 reads on its control before any level is chosen
        assertEquals("可见范围", ((TextView) ((ViewGroup) Screens.reach(publish, R.id.visibilityLevel)).getChildAt(0)).getText().toString());
        Screens.reach(publish, R.id.funcPublish).performClick();
        // Runs the main looper so the confirm dialog is shown and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) publish.getSupportFragmentManager().findFragmentByTag(CustomAlertDialog.Builder.TAG);
        confirm.requireView().findViewById(R.id.normal_action).performClick();
        Intent upload = Screens.await(() -> shadowOf(publish).getNextStartedService());
        assertEquals(ComposeService.class.getName(), upload.getComponent().getClassName());
        // Robolectric records started services without running them, so ComposeService is created
        // and given the upload intent here, with no flags and start id 1.
        Robolectric.buildService(ComposeService.class, upload).create().startCommand(0, 1);

        // The new work is expected to be id 1, the first on a server seeded with users only.
        Works work = Screens.await(() -> NetWorkHandler.getInstance().getWorksById(1).toBlocking().first().getObj());
        assertEquals("我的歌", work.getStoryTitle());
        assertEquals(1, work.getUserId());
        byte[] mp3;
        try (InputStream in = new URL(work.getUrl()).openStream()) {
            mp3 = in.readAllBytes();
        }
        // Accepts the file when it is over 1000 bytes and opens with an MPEG audio frame sync
        // (0xFF, then a byte with its top three bits set), or when it opens with an ID3 tag.
        assertTrue(mp3.length > 1000 && ((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0 || new String(mp3, 0, 3).equals("ID3")));
    }

    @Test
    public void aNewTagTheUserDeselectsIsNotPublished() throws Exception {
        FreeRecordPublishActivity publish = recordAndOpenPublish();

        // 新建发布类型: the new tag comes back selected; one tap on it deselects it
        ViewGroup tags = (ViewGroup) Screens.reach(publish, R.id.tagContainer);
        // Opens the add-tag dialog; its name field and OK button are then found on the latest
        // dialog.
        tags.findViewById(R.id.edit_add_pic).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputEt)).setText("睡前");
        dialog.findViewById(R.id.ok).performClick();
        // Scans the tag row for the TextView reading 睡前, giving null until it appears.
        TextView tag = Screens.await(() -> {
            for (int i = 0; i < tags.getChildCount(); i++) {
                if (tags.getChildAt(i) instanceof TextView && "睡前".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                    return (TextView) tags.getChildAt(i);
                }
            }
            return null;
        });
        tag.performClick();

        Intent published = Screens.publish(publish);
        Intent upload = published != null ? published : Screens.await(() -> shadowOf(publish).getNextStartedService());
        // With the new tag deselected, the upload's tag extra must be an empty JSON array.
        assertEquals("[]", upload.getStringExtra(WorkTag.TAG));
    }

    /** Signs in, records a take, finishes and opens the publish screen with a cover and the title 我的歌. */
    private FreeRecordPublishActivity recordAndOpenPublish() throws Exception {
        Screens.signIn(server, 1);
        // Fetches the signed-in user's own profile from the server and stores it as the current
        // user.
        SpUtils.getInstance().setUser(NetUserHandler.getInstance().getUserSelfInfo().toBlocking().first().getObj());
        AtomicLong heard = Sounds.microphone();
        FreeRecordActivity record = Robolectric.buildActivity(FreeRecordActivity.class).setup().get();
        record.findViewById(R.id.funcRecord).performClick();
        // Keeps recording until the microphone counter reaches 88200, so a non-empty take exists
        // before the second tap stops it.
        Screens.await(() -> heard.get() >= 88200 ? true : null);
        record.findViewById(R.id.funcRecord).performClick();
        // Waits until the sentence store holds a take under the free-record story id before
        // finishing.
        Screens.await(() -> SentenceDao.getInstance().query(FreeRecordActivity.FREE_RECORD_STORY_ID, 0, 1, 0));
        record.findViewById(R.id.funcFinish).performClick();
        FreeRecordPublishActivity publish = Robolectric.buildActivity(FreeRecordPublishActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        File cover = folder.newFile("cover.png");
        // Writes only the start of the PNG signature, then hands the file's path to imageCropAfter
        // as the chosen cover.
        Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        publish.imageCropAfter(cover.getPath(), 2003);
        ((EditText) Screens.reach(publish, R.id.title)).setText("我的歌");
        return publish;
    }
}
