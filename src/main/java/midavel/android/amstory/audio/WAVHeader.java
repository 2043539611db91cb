/*
 * Fills a fresh array of WAV_HEAD_LENGTH bytes with ASCII chunk tags and little-endian numbers.
 * Every size is derived from the sample rate, the channel count and the sample count at two bytes
 * per sample.
 */
package midavel.android.amstory.audio;

/**
 * The 56-byte RIFF/WAVE header of 16-bit PCM files (MAudioConfig.WAV_HEAD_LENGTH): "fmt ", a
 * "fact" chunk holding the sample count, then "data".
 */
public class WAVHeader {

    public static byte[] getWAVHeader(int sampleRate, int numChannels, int numSamples) {
        // Each 16-bit sample takes two bytes per channel: 1000 samples in stereo give 4000 data
        // bytes.
        int dataSize = numSamples * numChannels * 2;
        byte[] header = new byte[MAudioConfig.WAV_HEAD_LENGTH];
        put(header, 0, "RIFF");
        // The RIFF size counts everything after its first 8 bytes: with a 56-byte header and 4000
        // data bytes it is 4048.
        putInt(header, 4, header.length - 8 + dataSize);
        put(header, 8, "WAVEfmt ");
        // The fmt chunk's 16 format bytes fill offsets 20 to 35.
        putInt(header, 16, 16);
        putShort(header, 20, 1);                          // PCM
        putShort(header, 22, numChannels);
        putInt(header, 24, sampleRate);
        // At 44100 Hz mono this is 88200 bytes per second.
        putInt(header, 28, sampleRate * numChannels * 2); // byte rate
        putShort(header, 32, numChannels * 2);            // block align
        putShort(header, 34, 16);                         // bits per sample
        put(header, 36, "fact");
        putInt(header, 40, 4);
        putInt(header, 44, numSamples);
        put(header, 48, "data");
        putInt(header, 52, dataSize);
        return header;
    }

    private static void put(byte[] b, int offset, String s) {
        // Each char is cut to its low byte, which is exact for these ASCII tags.
        for (int i = 0; i < s.length(); i++) b[offset + i] = (byte) s.charAt(i);
    }

    private static void putInt(byte[] b, int offset, int v) {
        // The low half is written first and then the high half, keeping the whole int
        // little-endian: 88200 (0x00015888) becomes 0x88, 0x58, 0x01, 0x00.
        putShort(b, offset, v);
        putShort(b, offset + 2, v >> 16);
    }

    private static void putShort(byte[] b, int offset, int v) {
        b[offset] = (byte) v;
        b[offset + 1] = (byte) (v >> 8);
    }
}
