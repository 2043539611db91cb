/*
 * Writes a copy of the source WAV in which every sample is divided by four, lowering the level by
 * about 12 dB. filter sizes the output header from the source sample count. It then reads up to
 * 32768 samples per pass, shifts them in place with quarterSamples and writes the bytes of the
 * samples actually read. total counts the samples still to read and ends the loop, while the bound
 * on y only caps the number of passes.
 */
package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.MAudioUtil;
import midavel.android.amstory.audio.MWavInputStream;
import midavel.android.amstory.audio.WavOutputStream;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 功能：音效过滤
 */
public class WavFilter extends WavAction {

    public WavFilter(String originPath, String outPath) {
        super(originPath, outPath);
    }

    public void filter() {

        WavOutputStream outStream = null;
        MWavInputStream inStream = null;

        try {
            outStream = new WavOutputStream(outFile);
            inStream = new MWavInputStream(originFile);

            outStream.initHead(inStream.getExpectedNumSamples());

            long total = inStream.getExpectedNumSamples();
            for (int y = 0; y < inStream.getExpectedNumSamples(); y++) {
                if (total <= 0) {
                    break;
                }
                // 0x08000 is 32768 samples, and the last chunk shrinks to what is left: 70000
                // samples are read as 32768, 32768 and 4464.
                int min = (int) Math.min(0x08000, total);
                short[] samples = new short[min];
                int readcount = inStream.readShort(samples, samples.length);
                quarterSamples(samples, 0, readcount);
                total -= readcount;
                outStream.write(MAudioUtil.shortToByte(samples), 0, readcount * 2);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The output is flushed before closing; errors are printed, and this method does
                // not call postAction.
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
                if (inStream != null) inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arithmetic right shift by two on count samples from offset: 1000 becomes 250, and -5 becomes
     * -2 because >> rounds toward negative infinity.
     */
    void quarterSamples(short[] s, int offset, int count) {
        for (int i = 0; i < count; i += 1) {
            s[i + offset] = (short) (s[i + offset] >> 2);
        }
    }
}
