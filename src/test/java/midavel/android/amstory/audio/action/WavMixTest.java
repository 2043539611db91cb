/*
 * Tests WavMix, which mixes a second WAV into a voice WAV. Each test writes mono 16-bit files with
 * wav(), where every second is one constant sample value, and registers them with
 * ShadowMediaExtractor. It calls prepare and then a mix overload, and reads the output through
 * samples(), which also checks that the output is as long as the voice. Reading the sample in the
 * middle of a second keeps clear of boundaries, so each expected value is an exact sum.
 */
package midavel.android.amstory.audio.action;

import static org.junit.Assert.assertEquals;

import midavel.android.amstory.audio.MAudioConfig;
import midavel.android.amstory.audio.WavOutputStream;

import android.media.MediaFormat;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WavMixTest {
    /**
     * Samples per second for a mono file, so s[k * RATE + RATE / 2] is the middle of second k.
     */
    private static final int RATE = 44100;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void backgroundMusicRepeatsUnderTheWholeVoiceAtItsVolume() throws Exception {
        String voice = wav("voice.wav", 5000, 0, 5000);
        String music = wav("music.wav", 2000);
        File out = new File(folder.getRoot(), "out.wav");

        WavMix mix = new WavMix(voice, out.getPath());
        mix.prepare();
        mix.mix(music, 0L, 0L, false, 50, false, 5);

        short[] s = samples(out, 3);
        assertEquals(6000, s[RATE / 2]);         // 5000 + 2000 * 50%
        assertEquals(1000, s[RATE + RATE / 2]);  // music alone, at half
        assertEquals(6000, s[2 * RATE + RATE / 2]); // the one-second music has started again
    }

    @Test
    public void muteOnlyRaisesTheMusicToFullWhereTheVoiceIsMute() throws Exception {
        String voice = wav("voice.wav", 5000, 0, 5000);
        String music = wav("music.wav", 2000);
        File out = new File(folder.getRoot(), "out.wav");

        WavMix mix = new WavMix(voice, out.getPath());
        mix.prepare();
        // With the fourth argument true, second 0 stays 5000 + 1000 = 6000, but the silent voice
        // second gets the music at its full 2000 instead of 1000.
        mix.mix(music, 0L, 0L, true, 50, false, 5);

        short[] s = samples(out, 3);
        assertEquals(6000, s[RATE / 2]);
        assertEquals(2000, s[RATE + RATE / 2]);
    }

    @Test
    public void effectPlaysOnceFromTheStart() throws Exception {
        String voice = wav("voice.wav", 5000, 5000);
        String effect = wav("effect.wav", 2000);
        File out = new File(folder.getRoot(), "out.wav");

        WavMix mix = new WavMix(voice, out.getPath());
        mix.prepare();
        // With 20 in the two-argument overload, second 0 is 5000 + 2000 × 20% = 5400. Second 1
        // stays 5000 because the one-second effect is not repeated.
        mix.mix(effect, 20);

        short[] s = samples(out, 2);
        assertEquals(5400, s[RATE / 2]);
        assertEquals(5000, s[RATE + RATE / 2]);
    }

    @Test
    public void musicStaysInsideStartAndEndAndFadesInAndOut() throws Exception {
        // Five silent seconds of voice, so the output is the placed and faded music alone.
        String voice = wav("voice.wav", 0, 0, 0, 0, 0);
        String music = wav("music.wav", 10000);
        File out = new File(folder.getRoot(), "out.wav");

        WavMix mix = new WavMix(voice, out.getPath());
        mix.prepare();
        mix.mix(music, 1L, 4L, false, 100, true, 0);

        short[] s = samples(out, 5);
        assertEquals(0, s[RATE / 2]);              // before start
        assertEquals(0, s[RATE]);                  // fade starts from silence
        assertEquals(5000, s[RATE + RATE / 2]);    // half way through the one-second fade in
        assertEquals(10000, s[2 * RATE + RATE / 2]);
        // With int arguments this resolves to the double overload with a delta of 1, which allows
        // one unit of rounding in the fade-out.
        assertEquals(5000, s[3 * RATE + RATE / 2], 1); // half way through the fade out
        assertEquals(0, s[4 * RATE + RATE / 2]);   // after end
    }

    /**
     * A mono 44100 Hz wav of whole seconds, each second one constant sample value; made known to
     * the MediaExtractor that MWavInputStream reads its format from.
     */
    private String wav(String name, int... secondValues) throws Exception {
        File file = new File(folder.getRoot(), name);
        // One second of RATE samples per value. Two bytes per 16-bit sample, little-endian as WAV
        // data requires; for example, 3 values make 132300 samples and 264600 bytes.
        int samples = secondValues.length * RATE;
        ByteBuffer data = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : secondValues) {
            for (int i = 0; i < RATE; i++) data.putShort((short) value);
        }
        try (WavOutputStream stream = new WavOutputStream(file)) {
            // The head is given the sample count before the sample bytes are written after it.
            stream.initHead(samples);
            stream.write(data.array());
        }
        // Raw audio at RATE with one channel. The duration is in microseconds, so three values
        // give 3,000,000. The track is keyed by the file path, so a reader of that path finds this
        // format with empty sample data.
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", RATE, 1);
        format.setLong(MediaFormat.KEY_DURATION, secondValues.length * 1000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
        return file.getPath();
    }

    /**
     * Checks the output is a 56-byte header plus the voice's length, and returns its samples.
     */
    private static short[] samples(File wav, int seconds) throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // For 3 seconds this is the header length plus 264600 bytes.
        assertEquals(MAudioConfig.WAV_HEAD_LENGTH + seconds * RATE * 2, bytes.length);
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The int at byte 52 must equal the data length.
        assertEquals(seconds * RATE * 2, b.getInt(52));
        b.position(MAudioConfig.WAV_HEAD_LENGTH);
        short[] s = new short[seconds * RATE];
        // asShortBuffer keeps b's little-endian order and starts at the position set just above.
        b.asShortBuffer().get(s);
        return s;
    }
}
