/*
 * Writes a 0.4 s mono 44100 Hz sine WAV, runs SoundTouchUtil.change on it and reads the output
 * file's header in little-endian order. The output must be a RIFF/WAVE file at the same sample
 * rate whose data size matches the file and follows the doubled tempo.
 */
package net.pellenix.soundtouch;

import midavel.android.amstory.host.Sounds;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundTouchUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void changeWritesWavWhoseLengthFollowsTempo() throws Throwable {
        File in = folder.newFile("in.wav");
        File out = new File(folder.getRoot(), "out.wav");
        int samples = 17640; // 0.4 s of mono 44100 Hz
        Files.write(in.toPath(), Sounds.sineWav(44100, samples));

        assertEquals(SoundTouchUtil.SUCCESS, SoundTouchUtil.change(in.getPath(), out.getPath(), 2f, 3f));

        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav.array(), 8, 4, StandardCharsets.US_ASCII));
        // Offset 24 of a 44-byte WAV header holds the sample rate, and offset 40 the data size.
        assertEquals(44100, wav.getInt(24));
        // The data size must equal the file length less its 44-byte header; the next check expects
        // 17640 / 2 samples of 2 bytes, 17640 bytes, give or take 1764.
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // twice the tempo: half the samples, 2 bytes each
        assertEquals(samples / 2 * 2, wav.getInt(40), samples / 10);
    }
}
