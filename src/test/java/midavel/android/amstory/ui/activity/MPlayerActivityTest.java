/*
 * Exercises the player screen against a stub server where users 1 and 3 hold 50 gold, works 7 to
 * 10 belong to user 2, and work 10 costs 20. play() builds the intent a list row sends, gives
 * ShadowMediaPlayer a duration for the work's URL, builds the activity and waits for the duration
 * text. Every controller is kept in screens and torn down after each test, so an earlier player
 * cannot react to later events. onScreen and tap place a view on a 720×1280 screen and send a
 * DOWN/UP pair to its centre. The cases cover layout and likes, a WeChat share through a proxy, a
 * gold reward, a paid download checked in DownloadManager and on disk, and paid unbought works
 * refusing to play.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.data.GoldBill;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;
import midavel.android.amstory.net.gold.NetGoldHandler;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.dialog.GoldTipDialog;
import midavel.android.amstory.wxapi.WxUtil;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 Player: a work plays, its title, author, time, progress and cover show on a phone's screen, a like counts, a WeChat share sends a thumbnail, a download is paid for in cookies and saved, an unbought paid work does not play; J45 a liked work's author is rewarded.
 */
@RunWith(RobolectricTestRunner.class)
public class MPlayerActivityTest {

    /**
     * Shared by all tests: started before the first and stopped after the last.
     */
    private static StubServer server;

    /** The player screens a case opened: closed after it, so that no screen of an earlier case still takes the player's events. */
    private static final List<ActivityController<MPlayerActivity>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Work 7 starts with 4 likes, works 8 and 9 are free, and work 10 has a price of 20.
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

    @After
    public void closeScreens() {
        // Lifecycle calls run in order: pause, stop, destroy. Clearing the list lets the next test
        // start with no screens.
        for (ActivityController<MPlayerActivity> screen : screens) screen.pause().stop().destroy();
        screens.clear();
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
        // MediaInfo takes the duration in milliseconds and a preparation delay, here 0, so the
        // shadow player reports this duration for the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getUrl()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work);
        ActivityController<MPlayerActivity> screen = Robolectric.buildActivity(MPlayerActivity.class, intent).setup();
        screens.add(screen);
        MPlayerActivity player = screen.get();
        TextView duration = player.findViewById(R.id.playerDuration);
        // A non-empty duration text marks the work as loaded; the lambda yields null until then.
        Screens.await(() -> duration.getText().length() > 0 ? duration.getText() : null);
        return player;
    }

    private static GoldBill lastBill() {
        // Blocks on the RxJava Observable for the first page of 10 bills and takes its first
        // entry, which the tests read as the newest.
        return NetGoldHandler.getInstance().getBillByPage(0, 10).toBlocking().first().getObj().get(0);
    }

    /** Scrolls the view onto the 720×1280 screen as a user would, and gives its place there. */
    private static Rect onScreen(View view) {
        View root = view.getRootView();
        // The view is laid out before the scroll request, so it has a size to ask for. It is laid
        // out again after, so the position read below follows the scroll.
        Screens.onPhone(root);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Screens.onPhone(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (40, 300) sized 200×60 gives Rect(40, 300, 240, 360).
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap at the middle of where the view shows: whatever is there gets it. */
    private static void tap(View view) {
        Rect at = onScreen(view);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            // Sending from the root means whichever view lies on top at that point receives the
            // touch. recycle returns each event to the pool once it is sent.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs work posted by the UP event, such as click handling, before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aWorkPlaysAndALikeCountsOnTheServer() throws Exception {
        Screens.signIn(server, 1);
        // 125000 ms is 125 seconds, which the player must show as "02:05".
        MPlayerActivity player = play(7, 4, 125000);
        for (int id : new int[]{R.id.textViewSong, R.id.textViewSinger, R.id.playerDuration, R.id.progress, R.id.circleCover, R.id.func_play}) {
            Rect at = onScreen(player.findViewById(id));
            // Each view needs a non-empty area inside 720×1280 pixels, which is 360×640dp at
            // xhdpi's factor of 2.
            assertTrue(player.getResources().getResourceEntryName(id) + " at " + at, !at.isEmpty() && new Rect(0, 0, 720, 1280).contains(at));
        }
        tap(player.findViewById(R.id.textViewSinger));
        // Tapping the author's name must open that user's page with OTHER_ID 2, the work's owner.
        assertEquals(2, shadowOf(player).getNextStartedActivity().getIntExtra(OthersActivity.OTHER_ID, 0));

        player.findViewById(R.id.func_player_like).performClick();
        TextView likes = player.findViewById(R.id.likeCount);
        // The count goes from 4 to 5 only once the like is handled; the lambda yields null until
        // then.
        Screens.await(() -> "5".contentEquals(likes.getText()) ? likes.getText() : null);

        assertEquals("02:05", ((TextView) player.findViewById(R.id.playerDuration)).getText().toString());
        assertEquals("小兔子", ((TextView) player.findViewById(R.id.textViewSong)).getText().toString());
        assertEquals("5", likes.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device: a drawable that is no image decodes to none
    public void aWeChatShareOfAWorkByAUserWithoutAvatarSendsItsThumbnail() throws Exception {
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Reflection swaps WxUtil's private "api" for a dynamic Proxy of IWXAPI that records every
        // sendReq request. Boolean methods answer true, int methods answer 0 and all others answer
        // null.
        Field api = WxUtil.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WxUtil.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
        }));
        Screens.signIn(server, 1);
        MPlayerActivity player = play(7, 4, 60000);

        player.findViewById(R.id.funcShare).performClick();
        // Idling lets the share dialog show before ShadowDialog.getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        SendMessageToWX.Req req = Screens.await(() -> sent.isEmpty() ? null : sent.get(0));

        assertNotNull(req);
        // WXSceneSession is the chat scene of the WeChat SDK.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("小兔子", req.message.title);
        // User 2 has no avatar in the server data, yet the message must still carry a thumbnail.
        assertTrue(req.message.thumbData.length > 0);
    }

    @Test
    public void theAuthorOfALikedWorkGetsTheReward() throws Exception {
        Screens.signIn(server, 3);
        // Signed in as user 3, who holds 50 gold, the test opens work 8, which has no likes yet.
        MPlayerActivity player = play(8, 0, 60000);

        player.findViewById(R.id.func_player_like).performClick();
        // The tip dialog is found under the tag made from the player class's simple name.
        GoldTipDialog tip = Screens.await(() -> (GoldTipDialog) player.getSupportFragmentManager().findFragmentByTag(MPlayerActivity.class.getSimpleName()));
        ((EditText) tip.requireView().findViewById(R.id.goldAmount)).setText("20");
        tip.requireView().findViewById(R.id.funcOk).performClick();
        Screens.await(() -> ShadowToast.showedToast("打赏成功") ? true : null);

        assertTrue(ShadowToast.showedToast("打赏成功"));
        assertEquals(-20, lastBill().getAmount());
        // The newest bill must be the 20 spent, with the work's author, user 2, as the related
        // user.
        assertEquals(2, lastBill().getRelativeUserId());
    }

    @Test
    public void payingForADownloadStartsIt() throws Exception {
        Screens.signIn(server, 1);
        byte[] audio = Sounds.sineWav(8000, 800);
        // Puts these exact bytes at work 9's URL, so the saved file can be compared byte for byte.
        Screens.upload(server.baseUrl() + "works/9.mp3", audio);
        MPlayerActivity player = play(9, 0, 60000);

        player.findViewById(R.id.funcPlayerFuncMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.playerMoreFuncDownload).performClick();
        DialogFragment pay = Screens.await(() -> (DialogFragment) player.getSupportFragmentManager().findFragmentByTag("SimpleGoldCheckDialog$Builder"));
        pay.requireView().findViewById(R.id.danger_action).performClick();
        DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
        // The lambda yields null until the shadow DownloadManager has at least one request.
        Screens.await(() -> shadowOf(downloads).getRequestCount() > 0 ? true : null);

        Cursor started = downloads.query(new DownloadManager.Query());
        started.moveToFirst();
        assertEquals(server.baseUrl() + "works/9.mp3", started.getString(started.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The newest bill must be the charge of 35 for the download.
        assertEquals(-35, lastBill().getAmount());
        // The expected file name is the author's name and the story title joined by a dash, in the
        // public downloads folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "小红-小兔子");
        Screens.await(() -> ShadowToast.showedToast("音频下载完成啦！存放在您的下载文件夹[" + saved.getPath() + "]中啦！") ? true : null);
        assertArrayEquals(audio, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void anUnboughtPaidWorkOfAnotherUserDoesNotPlay() throws Exception {
        Screens.signIn(server, 1);
        // Work 10 is priced on the server and user 1 has not bought it; no media info is
        // registered for its URL.
        Works work = new Works();
        work.setId(10);
        work.setUserId(2);
        work.setStoryTitle("小兔子");
        work.setUrl(server.baseUrl() + "works/10.mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work);
        screens.add(Robolectric.buildActivity(MPlayerActivity.class, intent).setup());
        Screens.await(() -> ShadowToast.showedToast("播放错误") ? true : null);

        assertTrue(ShadowToast.showedToast("播放错误"));
        assertFalse(MyMediaPlayerUtil.getInstance().isPlaying());
    }

    @Test
    public void theLastWorkOfTheListFailingStopsThePlayer() throws Exception {
        // 小红 listens to her own paid work, then to another: 7 comes first in the list, 10 last
        Screens.signIn(server, 2);
        // 小红 owns work 10, so it loads for her; 60000 ms shows as "01:00".
        Works paid = new Works();
        paid.setId(10);
        paid.setUserId(2);
        paid.setUsername("小红");
        paid.setStoryTitle("小兔子");
        paid.setUrl(server.baseUrl() + "works/10.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paid.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<MPlayerActivity> screen = Robolectric.buildActivity(MPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, paid)).setup();
        screens.add(screen);
        TextView duration = screen.get().findViewById(R.id.playerDuration);
        Screens.await(() -> "01:00".contentEquals(duration.getText()) ? true : null);
        Works free = new Works();
        free.setId(7);
        free.setUserId(2);
        free.setUsername("小红");
        free.setStoryTitle("小兔子");
        free.setUrl(server.baseUrl() + "works/7.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(free.getUrl()), new ShadowMediaPlayer.MediaInfo(125000, 0));
        // newIntent hands the second work to the same screen; the duration changing to "02:05"
        // shows the switch took place.
        screen.newIntent(new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, free));
        Screens.await(() -> "02:05".contentEquals(duration.getText()) ? true : null);

        // 小明 signs in on the phone and goes back to the previous work: the list's last, 10, which he has not bought
        Screens.signIn(server, 1);
        screen.get().findViewById(R.id.func_player_prev).performClick();
        Screens.await(() -> ShadowToast.showedToast("播放错误") ? true : null);
        Screens.await(() -> MyMediaPlayerUtil.getInstance().isPlaying() ? true : null);

        assertTrue(ShadowToast.showedToast("播放错误"));
        assertFalse(MyMediaPlayerUtil.getInstance().isPlaying());
    }
}
