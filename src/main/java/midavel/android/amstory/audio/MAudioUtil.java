package midavel.android.amstory.audio;

/**
 * PCM helpers for 16-bit little-endian wav samples.
 */
public class MAudioUtil {

    /**
     * Two bytes per sample, low byte first: 0x1234 becomes {0x34, 0x12}.
     */
    public static byte[] shortToByte(short[] samples) {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[i * 2] = (byte) samples[i];
            bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
        }
        return bytes;
    }

    public static short byteToShort(byte lo, byte hi) {
        return (short) ((lo & 0xff) | (hi << 8));
    }

    /**
     * Reads the first two bytes, low byte first.
     */
    public static short byteToShort(byte[] bytes) {
        return byteToShort(bytes[0], bytes[1]);
    }

    /**
     * Scales every sample by rate in place and returns the same array: 0.5 halves 1000 to 500.
     */
    public static short[] fade(short[] samples, double rate) {
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (samples[i] * rate);
        }
        return samples;
    }
}
