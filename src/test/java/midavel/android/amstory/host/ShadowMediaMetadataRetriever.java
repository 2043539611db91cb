package midavel.android.amstory.host;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media metadata retriever under the host (registered in robolectric.properties): an MP3
 * or WAV file on the device gives its duration, read from its frame headers or its WAV header, as a
 * device reads it.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowMediaMetadataRetriever extends org.robolectric.shadows.ShadowMediaMetadataRetriever {

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    @Implementation
    @Override
    protected void setDataSource(String path) {
        File file = new File(path);
        if ((path.endsWith(".mp3") || path.endsWith(".wav")) && file.isFile()) {
            try {
                byte[] data = Files.readAllBytes(file.toPath());
                long millis = path.endsWith(".wav") ? wavMillis(data) : mp3Millis(data);
                if (millis > 0) addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, Long.toString(millis));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        super.setDataSource(path);
    }

    /** PCM bytes after the 44-byte header over the header's bytes per second. */
    private static long wavMillis(byte[] data) {
        int bytesPerSecond = data.length >= 44 ? ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getInt(28) : 0;
        return bytesPerSecond > 0 ? (data.length - 44) * 1000L / bytesPerSecond : 0;
    }

    /** Adds up the samples of the MPEG layer III frames that follow one another after an ID3v2 tag. */
    private static long mp3Millis(byte[] d) {
        int at = d.length > 10 && d[0] == 'I' && d[1] == 'D' && d[2] == '3'
                ? 10 + ((d[6] & 0x7F) << 21 | (d[7] & 0x7F) << 14 | (d[8] & 0x7F) << 7 | d[9] & 0x7F) : 0;
        double millis = 0;
        while (at + 4 <= d.length && (d[at] & 0xFF) == 0xFF && (d[at + 1] & 0xE6) == 0xE2) {
            int version = d[at + 1] >> 3 & 3; // 3 MPEG-1, 2 MPEG-2, 0 MPEG-2.5
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[(d[at + 2] & 0xFF) >> 4];
            int rate = new int[]{44100, 48000, 32000, 0}[d[at + 2] >> 2 & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            if (version == 1 || kbps == 0 || rate == 0) break;
            int samples = version == 3 ? 1152 : 576;
            millis += samples * 1000.0 / rate;
            at += samples / 8 * kbps * 1000 / rate + (d[at + 2] >> 1 & 1);
        }
        return (long) millis;
    }
}
