/*
 * Robolectric test that writes a generated sine WAV into a temporary folder, converts it with
 * LameUtils.conver, and checks that the output is large enough and begins with an MPEG-1 Layer III
 * frame header.
 */
package com.telvovex.demolame;

import midavel.android.amstory.host.Sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LameUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void converEncodesWavToMp3() throws Exception {
        File wav = folder.newFile("in.wav");
        File mp3 = new File(folder.getRoot(), "out.mp3");
        Files.write(wav.toPath(), Sounds.sineWav(44100, 17640)); // 0.4 s of mono 44100 Hz

        // The output file doesn't exist beforehand; the TemporaryFolder rule deletes both files
        // after the test.
        LameUtils.conver(wav.getPath(), mp3.getPath());

        byte[] bytes = Files.readAllBytes(mp3.toPath());
        // More than 1000 bytes rules out an empty or header-only output.
        assertTrue(bytes.length > 1000);
        // MPEG audio frame sync (11 bits set), then MPEG-1 Layer III
        assertEquals(0xFF, bytes[0] & 0xFF);
        // The mask drops the lowest bit, the CRC protection flag, so frames with and without a CRC
        // both pass.
        assertEquals(0xFA, bytes[1] & 0xFE);
    }
}
