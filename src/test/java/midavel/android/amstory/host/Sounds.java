package midavel.android.amstory.host;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.shadows.ShadowAudioRecord;

/** Sound the audio tests feed in: a 440 Hz tone as a mono 16-bit WAV file, or heard by the microphone. */
public final class Sounds {

    private Sounds() {
    }

    public static byte[] sineWav(int rate, int samples) {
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

    /** The microphone hears a 440 Hz tone as long as it is read, in real time; gives the count of bytes read so far. */
    public static AtomicLong microphone() {
        byte[] tone = Arrays.copyOfRange(Sounds.sineWav(44100, 44100), 44, 44 + 88200);
        AtomicLong heard = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) buffer[offset + i] = tone[(int) ((heard.get() + i) % tone.length)];
                LockSupport.parkNanos(size * 1_000_000_000L / 88200);
                heard.addAndGet(size);
                return size;
            }
        });
        return heard;
    }
}
