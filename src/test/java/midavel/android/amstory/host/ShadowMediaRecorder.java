package midavel.android.amstory.host;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's media recorder under the host (registered in robolectric.properties): from start to
 * stop it records what the microphone hears (the AudioRecord stand-in, 44.1 kHz mono 16-bit) into the
 * file the app set, and getMaxAmplitude gives the loudest sample since its last call, as a device
 * does. The host has no AMR or AAC encoder, so whatever output format the app asks, the file holds
 * that sound as a WAV.
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {

    private static final int RATE = 44100;

    private final AtomicInteger loudest = new AtomicInteger();
    private volatile boolean recording;
    private Thread writer;

    @Implementation
    @Override
    protected void start() {
        super.start();
        String path = getOutputPath();
        AudioRecord microphone = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        recording = true;
        writer = new Thread(() -> {
            try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
                out.setLength(0);
                out.write(new byte[44]);
                microphone.startRecording();
                byte[] buffer = new byte[RATE / 10 * 2];
                while (recording) {
                    int n = microphone.read(buffer, 0, buffer.length);
                    out.write(buffer, 0, n);
                    for (int i = 0; i + 1 < n; i += 2) {
                        int sample = Math.abs((short) ((buffer[i] & 0xff) | buffer[i + 1] << 8));
                        loudest.accumulateAndGet(sample, Math::max);
                    }
                }
                microphone.stop();
                microphone.release();
                int data = (int) out.length() - 44;
                ByteBuffer head = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
                head.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data)
                        .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                        .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
                out.seek(0);
                out.write(head.array());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        writer.start();
    }

    /** The file is whole once stop returns. */
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        recording = false;
        try {
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
        return loudest.getAndSet(0);
    }
}
