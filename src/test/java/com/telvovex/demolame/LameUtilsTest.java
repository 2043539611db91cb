package com.telvovex.demolame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class LameUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void converEncodesWavToMp3() throws Exception {
        File wav = folder.newFile("in.wav");
        File mp3 = new File(folder.getRoot(), "out.mp3");
        Files.write(wav.toPath(), sineWav(44100, 17640)); // 0.4 s of mono 44100 Hz

        LameUtils.conver(wav.getPath(), mp3.getPath());

        byte[] bytes = Files.readAllBytes(mp3.toPath());
        assertTrue(bytes.length > 1000);
        // MPEG audio frame sync (11 bits set), then MPEG-1 Layer III
        assertEquals(0xFF, bytes[0] & 0xFF);
        assertEquals(0xFA, bytes[1] & 0xFE);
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
