/*
 * Checks the sleep timer from start to finish: choosing the thirty-minute option in the player's
 * timer dialog schedules an alarm about thirty minutes ahead, and firing that alarm stops
 * playback. The stub server is started once for the class. The test signs in user 1 and opens the
 * player on a work that the shadow media player knows as an hour-long clip. It waits for playback,
 * taps the timer, and reads the next alarm from the shadow alarm manager. It then sends the
 * alarm's pending intent itself and idles the main looper before checking the player.
 */
package midavel.android.amstory.receiver;

import midavel.android.amstory.R;
import midavel.android.amstory.audio.MyMediaPlayerUtil;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.net.work.bean.Works;
import midavel.android.amstory.ui.activity.MPlayerActivity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J17 Sleep timer: a 30-minute timer set in the player stops the playback when its alarm goes off.
 */
@RunWith(RobolectricTestRunner.class)
public class TimingReceiverTest {

    /**
     * Shared by every test in the class; it is created in startServer and stopped in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Seeds two users and one work with id 7 owned by user 2, matching the id, user id and
        // title set on the Works object in the test.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"},{\"id\":2,\"nickname\":\"小红\"}],"
                + "\"works\":[{\"id\":7,\"userId\":2,\"storyTitle\":\"小兔子\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theTimerStopsThePlayback() throws Exception {
        // Signing in as user 1 means the player opens a work belonging to another user.
        Screens.signIn(server, 1);
        Works work = new Works();
        work.setId(7);
        work.setUserId(2);
        work.setStoryTitle("小兔子");
        work.setUrl(server.baseUrl() + "works/7.mp3");
        // Registers the work's URL with the shadow media player as a clip of 3600000 ms (one
        // hour), so the thirty-minute timer falls well inside the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work.getUrl()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MPlayerActivity.class).putExtra(Works.TAG, work);
        MPlayerActivity player = Robolectric.buildActivity(MPlayerActivity.class, intent).setup().get();
        // The supplier yields null until the player reports playing and true after that, so the
        // wait ends only once playback has begun.
        Screens.await(() -> MyMediaPlayerUtil.getInstance().isPlaying() ? true : null);

        player.findViewById(R.id.func_player_timer).performClick();
        Dialog timer = ShadowDialog.getLatestDialog();
        timer.findViewById(R.id.thirtyTi).performClick();
        AlarmManager alarms = (AlarmManager) player.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Minutes from now to the trigger time, truncated by integer division; a trigger 1799500
        // ms ahead gives 29, which is why the assertion accepts 29 as well as 30.
        long inMinutes = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        // Sends the alarm's pending intent directly instead of waiting thirty minutes; idling the
        // main looper afterwards runs whatever that delivery posts before the checks.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The measured minutes form the failure message, so a failing run shows how far off the
        // alarm was.
        assertTrue(String.valueOf(inMinutes), inMinutes >= 29 && inMinutes <= 30);
        assertFalse(MyMediaPlayerUtil.getInstance().isPlaying());
    }
}
