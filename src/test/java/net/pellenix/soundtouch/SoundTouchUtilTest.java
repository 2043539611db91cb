package net.pellenix.soundtouch;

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
        Files.write(in.toPath(), sineWav(44100, samples));

        assertEquals(SoundTouchUtil.SUCCESS, SoundTouchUtil.change(in.getPath(), out.getPath(), 2f, 3f));

        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav.array(), 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav.array(), 8, 4, StandardCharsets.US_ASCII));
        assertEquals(44100, wav.getInt(24));
        assertEquals(wav.capacity() - 44, wav.getInt(40));
        // twice the tempo: half the samples, 2 bytes each
        assertEquals(samples / 2 * 2, wav.getInt(40), samples / 10);
    }

    private static byte[] sineWav(int rate, int samples) {
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 10000));
        }
        return b.array();
    }
}
