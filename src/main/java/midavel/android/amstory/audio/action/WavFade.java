/*
 * Applies a linear fade-in to the start and a linear fade-out to the end of a WAV file, writing
 * the result to outFile. fade reads and scales the source in runs of at most four samples through
 * MAudioUtil.fade, copies the middle in a single write, then fades the tail. All durations are
 * turned into byte counts at two bytes per sample of the source's sample rate. The local total
 * tracks the samples still unread, so the middle copy stops where the fade-out begins. Streams are
 * closed in finally, and postAction runs afterwards even when an exception was caught and printed.
 */
package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.MAudioUtil;
import midavel.android.amstory.audio.MWavInputStream;
import midavel.android.amstory.audio.WavOutputStream;
import midavel.android.amstory.base.xdroid.log.XLog;

import android.util.Log;

import java.io.IOException;

/**
 * 功能：淡入淡出效果
 */
public class WavFade extends WavAction {

    private static final String TAG = "WavFade";

    public WavFade(String originPath, String outPath) {
        super(originPath, outPath);
    }

    /**
     * 淡入淡出效果
     *
     * @param fadeInSec     ：淡入时长，单位：秒
     * @param fadeOutSec：淡出时长，单位：秒
     */
    public void fade(long fadeInSec, long fadeOutSec) {

        // With both durations zero the method returns before any file is opened, so no output is
        // written and postAction is not reached.
        if (fadeInSec == 0 && fadeOutSec == 0) {
            return;
        }
        long time = System.currentTimeMillis();
        WavOutputStream outStream = null;
        MWavInputStream inStream = null;

        try {
            outStream = new WavOutputStream(outFile);
            inStream = new MWavInputStream(originFile);

            // Durations become byte counts at two bytes per sample: 2 s at 44100 Hz gives 176400
            // bytes, that is 88200 samples.
            int fadeInBytes = (int) (fadeInSec * inStream.getmSampleRate() * 2);
            int fadeOutBytes = (int) (fadeOutSec * inStream.getmSampleRate() * 2);

            // total starts as the header's sample count and drops by each fade-in read, so
            // afterwards it holds the samples left after the fade-in.
            int total = inStream.getExpectedNumSamples();
            outStream.initHead(total);
            int read;

            // i counts samples still to fade and stops the loop at zero; each pass reads at most 4
            // samples and scales them by j / (fadeInBytes / 2), so the gain reaches 1 at the end.
            for (long i = fadeInBytes / 2, j = 0; j < fadeInBytes && i > 0; j += 4) {
                int samplesToRead = (int) Math.min(4, i);
                short[] samples = new short[samplesToRead];
                read = inStream.readShort(samples, samples.length);
                if (read < 0) break;
                double rate = (double) j / (fadeInBytes / 2);
                Log.d(TAG, "fadeIn rate = " + rate);
                samples = MAudioUtil.fade(samples, rate);
                i -= read;
                outStream.write(MAudioUtil.shortToByte(samples), 0, read * 2);
                total -= read;
            }

            // 剩余样本中除去淡出部分，原样写入
            outStream.write(inStream, (total - fadeOutBytes / 2) * 2);

            // Mirrors the fade-in loop but uses gain 1.0 - rate, which falls from 1 toward 0 over
            // the last fadeOutBytes / 2 samples.
            for (long i = fadeOutBytes / 2, j = 0; j < fadeOutBytes && i > 0; j += 4) {
                int samplesToRead = (int) Math.min(4, i);
                short[] samples = new short[samplesToRead];
                read = inStream.readShort(samples, samples.length);
                if (read < 0) break;
                double rate = (double) j / (fadeOutBytes / 2);
                samples = MAudioUtil.fade(samples, 1.0 - rate);
                i -= read;
                outStream.write(MAudioUtil.shortToByte(samples), 0, read * 2);
            }

            XLog.d("fade() called with: fadeInSec = [" + fadeInSec + "], fadeOutSec = [" + fadeOutSec + "]\n" +
                    "total time = [ " + ((System.currentTimeMillis() - time) / 1000L) + "s ]");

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
}
