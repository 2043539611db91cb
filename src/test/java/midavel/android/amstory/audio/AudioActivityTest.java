/*
 * Drives the audio bench activity through its record, stopRecord and encode buttons, found by
 * their labels. It then checks that record_encode.mp3 in the activity's file path is over 1000
 * bytes and looks like an MP3. Storage is marked mounted and Sounds.microphone is called before
 * the activity is built. The sleeps give the recording real time to capture sound and to stop
 * before encoding starts.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J49 Audio bench: record from the microphone, stop, encode; the recording becomes an mp3 in Downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    @Test
    public void aRecordingIsEncodedToMp3() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Sounds.microphone();
        AudioActivity bench = Robolectric.buildActivity(AudioActivity.class).setup().get();

        tap(bench, "record");
        Thread.sleep(1000);
        tap(bench, "stopRecord");
        Thread.sleep(300);
        tap(bench, "encode");

        // Waits for the "encode over" toast and only then reads the file, so the encoder has
        // finished writing it.
        assertEquals("encode over", Screens.await(() -> ShadowToast.getTextOfLatestToast()));
        File mp3 = new File(bench.getFilePath() + "record_encode.mp3");
        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue(bytes.length > 1000);
        // Passes if the file begins with an MPEG frame sync (0xFF, then the top three bits of the
        // next byte set) or with an ID3 tag header.
        assertTrue((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xe0) == 0xe0 || new String(bytes, 0, 3).equals("ID3"));
    }

    /**
     * Looks only at the direct children of the content view's first child, so the buttons must sit
     * in that root layout. It clicks every Button whose text equals the label, and does nothing if
     * none matches.
     */
    private static void tap(AudioActivity bench, String label) {
        ViewGroup buttons = (ViewGroup) ((ViewGroup) bench.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View view = buttons.getChildAt(i);
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) view.performClick();
        }
    }
}
