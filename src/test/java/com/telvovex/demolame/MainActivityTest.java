/*
 * Checks that a tap on the demo activity's convert button turns a WAV on external storage into an
 * MP3. It writes a generated sine WAV as test.wav and builds the activity. After the click it
 * polls through Screens.await until conver.mp3 holds more than 1000 bytes, then checks that the
 * file opens with an MPEG frame header.
 */
package com.telvovex.demolame;

import midavel.android.amstory.R;
import midavel.android.amstory.host.Screens;
import midavel.android.amstory.host.Sounds;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J49 LAME demo: a tap on the button turns test.wav on the device storage into conver.mp3.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theButtonConvertsTheWavToMp3() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Creates the directory first, so that writing test.wav cannot fail because the storage
        // directory is missing in the test environment.
        storage.mkdirs();
        Files.write(new File(storage, "test.wav").toPath(), Sounds.sineWav(44100, 44100));
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();

        demo.findViewById(R.id.btn_conver).performClick();

        File mp3 = new File(storage, "conver.mp3");
        // While the file has 1000 bytes or fewer, the supplier returns null and await keeps
        // polling. If await runs out of tries it also returns null, which assertNotNull then
        // reports.
        byte[] bytes = Screens.await(() -> {
            try {
                return mp3.length() > 1000 ? Files.readAllBytes(mp3.toPath()) : null;
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
        assertNotNull(bytes);
        // The first byte 0xFF and the top three bits of the second byte together form the 11-bit
        // MPEG audio frame sync. So the file must begin with a frame, not with an ID3 tag.
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xE0, bytes[1] & 0xE0);
    }
}
