/*
 * Lengthens a WAV file by repeating it from the start until the output reaches a requested length,
 * given either as a sample count or as seconds. Each loop method reads the source in chunks of at
 * most 32768 bytes. A chunk never goes past the bytes left in the current pass of the source nor
 * past the bytes still owed to the output. When a pass is used up, the source file is closed and
 * reopened, so the next chunk starts again at its first sample; the last pass is cut off where the
 * output is full. loop2 is a deprecated sample-based variant.
 */
package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.MAudioUtil;
import midavel.android.amstory.audio.MWavInputStream;
import midavel.android.amstory.audio.WavOutputStream;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 功能：单个音频放大
 */
public class WavLoop extends WavAction {

    public WavLoop(String originPath, String outPath) {
        super(originPath, outPath);
    }

    /**
     * 放大
     *
     * @param sampleTotal 放大后的音频采样总数
     */
    public void loop(final long sampleTotal) {

        WavOutputStream outStream = null;
        MWavInputStream inStream = null;
        try {
            outStream = new WavOutputStream(outFile);
            inStream = new MWavInputStream(originFile);
            // The header gets sampleTotal samples and the loop writes sampleTotal * 2 bytes, both
            // cast to int, so the doubled count must fit in an int.
            outStream.initHead((int) sampleTotal);
            final int sampleCounts = (int) (sampleTotal * 2);
            int leftForInstream = inStream.getExpectedNumSamples() * 2;
            int leftForOutstream = sampleCounts;
            while (leftForOutstream > 0) {
                // When leftForInstream is 0 this asks for zero bytes, and the reopen branch below
                // then discards that read.
                int byteToRead = Math.min(leftForInstream, Math.min(0x08000, leftForOutstream));
                byte[] buffer = new byte[byteToRead];
                int bytesRead = inStream.read(buffer, 0, buffer.length);
                // Reopening resets leftForInstream to the full source size: a 3 s source stretched
                // to 10 s is written as three whole passes plus 1 s of a fourth.
                if (bytesRead < 0 || leftForInstream <= 0) { // 未读取到数据或读取完毕，open a new stream
                    inStream.close();
                    inStream = new MWavInputStream(originFile);
                    leftForInstream = inStream.getExpectedNumSamples() * 2;
                } else {
                    // Both counters drop by the bytes actually read, so a short read only shifts
                    // where the next chunk starts.
                    outStream.write(buffer, 0, bytesRead);
                    leftForOutstream -= bytesRead;
                    leftForInstream -= bytesRead;
                }

            }
            outStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) outStream.close();
                if (inStream != null) inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        postAction();
    }

    /**
     * 加大音频到 second秒
     *
     * @param second：放大后的音频时长
     */
    public void loop(int second) {

        WavOutputStream outStream = null;
        MWavInputStream inStream = null;

        try {
            outStream = new WavOutputStream(outFile);
            inStream = new MWavInputStream(originFile);

            // sampleTotal is seconds times the source sample rate: 10 s at 44100 Hz gives 441000
            // samples, and readSampleTotal then holds 882000 bytes.
            int sampleTotal = inStream.getmSampleRate() * second;

            int readSampleTotal = sampleTotal * 2;

            // Halving the byte total gives the header the sample count again.
            outStream.initHead(readSampleTotal / 2);

            int leftForInstream = inStream.getExpectedNumSamples() * 2;

            // Uses the same chunking and reopen logic as loop(long), with readSampleTotal as the
            // bytes still owed to the output.
            while (readSampleTotal > 0) {
                int byteToRead = Math.min(leftForInstream, Math.min(0x08000, readSampleTotal));
                byte[] buffer = new byte[byteToRead];
                int bytesRead = inStream.read(buffer, 0, buffer.length);
                if (bytesRead < 0 || leftForInstream <= 0) { // 未读取到数据或读取完毕，open a new stream
                    inStream.close();
                    inStream = new MWavInputStream(originFile);
                    leftForInstream = inStream.getExpectedNumSamples() * 2;
                } else {
                    outStream.write(buffer, 0, bytesRead);
                    readSampleTotal -= bytesRead;
                    leftForInstream -= bytesRead;
                }
            }
            outStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) outStream.close();
                if (inStream != null) inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        postAction();
    }


    @Deprecated
    public void loop2(int second) {
        WavOutputStream outStream = null;
        MWavInputStream inStream = null;

        try {
            outStream = new WavOutputStream(outFile);
            inStream = new MWavInputStream(originFile);

            int sampleTotal = inStream.getmSampleRate() * second;
            int readSampleTotal = sampleTotal;
            outStream.initHead(sampleTotal);

            while (readSampleTotal > 0) {
                int samplesToRead = Math.min(0x08000, readSampleTotal);
                short[] buffer = new short[samplesToRead];
                int readSamples = inStream.readShort(buffer, buffer.length);
                if (readSamples < 0) { // 未读取到数据，open a new stream
                    inStream.close();
                    inStream = new MWavInputStream(originFile);
                } else {
                    outStream.write(MAudioUtil.shortToByte(buffer), 0, readSamples);
                    readSampleTotal -= readSamples;
                }
            }
            outStream.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        postAction();
    }
}
