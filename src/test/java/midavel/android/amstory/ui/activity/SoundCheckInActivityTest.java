/*
 * Checks the sound check-in flow on a phone-sized screen of 360 by 640 dp against a stub server
 * holding user 1 and card 4. The card list is loaded, the card's record control starts the free
 * recorder, and a recorder built from that same intent shows the card's title and its record
 * button while hiding the background-music control. One server is started for the class and
 * stopped after it.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.task.ComposeService;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23 Sound check-in: the cards are listed, and recording a card opens the free recorder in
 * check-in mode for that card, showing its text and its record button on a phone's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SoundCheckInActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Card 4 has an empty icon and openType 0; its title is the text both screens are expected
        // to show.
        server = Screens.serve("{\"users\":[{\"id\":1,\"nickname\":\"小明\"}],"
                + "\"soundCards\":[{\"id\":4,\"title\":\"读一首古诗\",\"icon\":\"\",\"openType\":0}]}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void recordingACardOpensTheRecorderForThatCard() throws Exception {
        Screens.signIn(server, 1);
        SoundCheckInActivity cards = Robolectric.buildActivity(SoundCheckInActivity.class).setup().get();
        Screens.textsOf(cards, t -> t.contains("读一首古诗"));

        Screens.reach(cards, R.id.checkInFuncRecord).performClick();
        Intent next = shadowOf(cards).getNextStartedActivity();
        assertEquals(FreeRecordActivity.class.getName(), next.getComponent().getClassName());
        // The recorder receives the int 3 under ComposeService.TAG and the card id under
        // sound_check_in_id; a default of 0 in either assert would mean the extra was missing.
        assertEquals(3, next.getIntExtra(ComposeService.TAG, 0));
        assertEquals(4, next.getIntExtra("sound_check_in_id", 0));

        FreeRecordActivity record = Robolectric.buildActivity(FreeRecordActivity.class, next).setup().get();
        assertEquals("读一首古诗", ((TextView) Screens.reach(record, R.id.stubSoundCheckIn)).getText().toString());
        Screens.reach(record, R.id.funcRecord);
        // In check-in mode the background-music control is removed from layout with GONE, not
        // merely made invisible.
        assertEquals(View.GONE, record.findViewById(R.id.funcBgm).getVisibility());
    }
}
