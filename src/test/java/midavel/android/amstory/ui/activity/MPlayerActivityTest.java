package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.data.GoldBill;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.gold.NetGoldHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.dialog.GoldTipDialog;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 Player: a work plays, a like counts, a download is paid for in cookies and saved, an unbought paid work does not play; J45 a liked work's author is rewarded.
 */
@RunWith(RobolectricTestRunner.class)
public class MPlayerActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\",\"gold\":50},{\"id\":2,\"nickname\":\"小红\"},"
                + "{\"id\":3,\"nickname\":\"小刚\",\"gold\":50}],"
                + "\"stories\":[{\"id\":3,\"title\":\"小兔子\"}],"
                + "\"works\":[{\"id\":7,\"storyId\":3,\"userId\":2,\"likeCount\":4},{\"id\":8,\"storyId\":3,\"userId\":2},"
                + "{\"id\":9,\"storyId\":3,\"userId\":2},{\"id\":10,\"storyId\":3,\"userId\":2,\"price\":20}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the player on a work of 小红's, as a list row sends it, once the work has loaded. */
    private static MPlayerActivity play(int workId, int likeCount, int millis) throws Exception {
        Works work = new Works();
        work.setId(workId);
        work.setUserId(2);
        work.setUsername("小红");
        work.setStoryTitle("小兔子");
        work.setLikeCount(likeCount);
        work.setUrl(server.baseUrl() + "works/" + workId + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getUrl()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work);
        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, intent).setup().get();
        TextView duration = player.findViewById(R.id.playerDuration);
        Screens.await(() -> duration.getText().length() > 0 ? duration.getText() : null);
        return player;
    }

    private static GoldBill lastBill() {
        return NetGoldHandler.getInstance().getBillByPage(0, 10).toBlocking().first().getObj().get(0);
    }

    @Test
    public void aWorkPlaysAndALikeCountsOnTheServer() throws Exception {
        Screens.signIn(server, 1);
        MPlayerActivity player = play(7, 4, 125000);

        player.findViewById(R.id.func_player_like).performClick();
        TextView likes = player.findViewById(R.id.likeCount);
        Screens.await(() -> "5".contentEquals(likes.getText()) ? likes.getText() : null);

        assertEquals("02:05", ((TextView) player.findViewById(R.id.playerDuration)).getText().toString());
        assertEquals("小兔子", ((TextView) player.findViewById(R.id.textViewSong)).getText().toString());
        assertEquals("5", likes.getText().toString());
    }

    @Test
    public void theAuthorOfALikedWorkGetsTheReward() throws Exception {
        Screens.signIn(server, 3);
        MPlayerActivity player = play(8, 0, 60000);

        player.findViewById(R.id.func_player_like).performClick();
        GoldTipDialog tip = Screens.await(() -> (GoldTipDialog) player.getSupportFragmentManager().findFragmentByTag(MPlayerActivity.class.getSimpleName()));
        ((EditText) tip.requireView().findViewById(R.id.goldAmount)).setText("20");
        tip.requireView().findViewById(R.id.funcOk).performClick();
        Screens.await(() -> ShadowToast.showedToast("打赏成功") ? true : null);

        assertTrue(ShadowToast.showedToast("打赏成功"));
        assertEquals(-20, lastBill().getAmount());
        assertEquals(2, lastBill().getRelativeUserId());
    }

    @Test
    public void payingForADownloadStartsIt() throws Exception {
        Screens.signIn(server, 1);
        byte[] audio = Sounds.sineWav(8000, 800);
        Screens.upload(server.baseUrl() + "works/9.mp3", audio);
        MPlayerActivity player = play(9, 0, 60000);

        player.findViewById(R.id.funcPlayerFuncMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.playerMoreFuncDownload).performClick();
        DialogFragment pay = Screens.await(() -> (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("SimpleGoldCheckDialog$Builder"));
        pay.requireView().findViewById(R.id.danger_action).performClick();
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        Screens.await(() -> shadowOf(downloads).getRequestCount() > 0 ? true : null);

        Cursor started = downloads.query(new DownloadManager.Query());
        started.moveToFirst();
        assertEquals(server.baseUrl() + "works/9.mp3", started.getString(started.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals(-35, lastBill().getAmount());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "小红-小兔子");
        Screens.await(() -> ShadowToast.showedToast("音频下载完成啦！存放在您的下载文件夹[" + saved.getPath() + "]中啦！") ? true : null);
        assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void anUnboughtPaidWorkOfAnotherUserDoesNotPlay() throws Exception {
        Screens.signIn(server, 1);
        Works work = new Works();
        work.setId(10);
        work.setUserId(2);
        work.setStoryTitle("小兔子");
        work.setUrl(server.baseUrl() + "works/10.mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work);
        Robolectric.buildActivity(MPlayerActivity.class, intent).setup();
        Screens.await(() -> ShadowToast.showedToast("播放错误") ? true : null);

        assertTrue(ShadowToast.showedToast("播放错误"));
        assertFalse(MyMediaPlayerUtil.getInstance().isPlaying());
    }
}
