/*
 * Gives Robolectric's media extractor a single raw-audio track for any WAV file it has no tracks
 * for, then lets the superclass look the source up as usual. Channels, sample rate and bytes per
 * second come from fixed offsets in the 44-byte header, and the duration is the data length after
 * the header divided by bytes per second.
 */
package midavel.android.amstory.host;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's media extractor under the host (registered in robolectric.properties): a WAV file on
 * the device shows its one PCM track (channels, rate, duration from its header), as a device reads it.
 */
@Implements(MediaExtractor.class)
public class ShadowWavExtractor extends ShadowMediaExtractor {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        DataSource source = DataSource.toDataSource(path);
        // Tracks a test has already added for this source are left alone, so they win over the
        // header.
        Map<DataSource, ?> known = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
        File file = new File(path);
        // File.length is 0 for a missing file, so missing or too-short files skip straight to the
        // superclass.
        if (!known.containsKey(source) && path.endsWith(".wav") && file.length() >= 44) {
            try (RandomAccessFile wav = new RandomAccessFile(file, "r")) {
                ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                wav.readFully(head.array());
                int channels = head.getShort(22);
                int rate = head.getInt(24);
                int bytesPerSecond = head.getInt(28);
                MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
                // Duration is in microseconds: one second of 44.1 kHz mono 16-bit audio is 88200
                // data bytes at 88200 bytes per second, giving 1000000.
                format.setLong(MediaFormat.KEY_DURATION, (file.length() - 44) * 1000000L / bytesPerSecond);
                // The track carries its format but no sample bytes.
                addTrack(source, format, new byte[0]);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        // This must run after addTrack, because the superclass looks up the tracks registered for
        // this source.
        super.setDataSource(path);
    }
}
