/*
 * File stream that writes a WAV header and then copies raw sample bytes from other streams into
 * the same file. initHead has to be called first, because the header is written wherever the
 * stream currently stands. The copy methods then append data in reads of at most 400 bytes.
 */
package midavel.android.amstory.audio;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WavOutputStream extends FileOutputStream {

    /**
     * Upper limit on each read during copying, which also bounds each buffer allocated.
     */
    private static final int BUFFER_SIZE = 400;

    public WavOutputStream(@NonNull File file, boolean append) throws FileNotFoundException {
        super(file, true);
    }

    public WavOutputStream(@NonNull File file) throws FileNotFoundException {
        super(file);
    }

    /**
     * The format is fixed at 44100 Hz mono. The header records the given sample count no matter
     * how many bytes are written after it.
     */
    public void initHead(int expectedNumSamples) {
        final int SAMPLE_RATE_IN_HZ = 44100;
        final int NUM_CHANNELS = 1;
        try {
            write(WAVHeader.getWAVHeader(SAMPLE_RATE_IN_HZ, NUM_CHANNELS, expectedNumSamples));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies at most bytesToWrite bytes in reads of up to 400, so 1000 bytes go as 400, 400 and
     * 200. It stops early at end of stream or on an IOException, which can leave fewer bytes
     * written.
     */
    public void write(InputStream wavStream, long bytesToWrite) {
        long bytesRead = 0;

        while (bytesRead < bytesToWrite) {
            long bytesRemaining = bytesToWrite - bytesRead;
            int bytesAttempt = BUFFER_SIZE;
            if (bytesRemaining < bytesAttempt) {
                bytesAttempt = (int) bytesRemaining;
            }

            byte[] buffer = new byte[bytesAttempt];
            try {
                final int readLen = wavStream.read(buffer, 0, bytesAttempt);
                if (readLen < 0) {
                    break;
                }
                write(buffer, 0, readLen);
                bytesRead += readLen;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Copies until end of stream with no byte limit, and a read error ends the copy.
     */
    public void write(InputStream wavStream) {
        byte[] buffer;
        while (true) {
            buffer = new byte[BUFFER_SIZE];
            try {
                final int readLen = wavStream.read(buffer, 0, buffer.length);
                if (readLen < 0) {
                    break;
                }
                write(buffer, 0, readLen);
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }

    }
}
