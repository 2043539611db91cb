package midavel.android.amstory.audio.action;

import midavel.android.amstory.audio.MAudioConfig;
import midavel.android.amstory.audio.MAudioUtil;
import midavel.android.amstory.audio.MWavInputStream;
import midavel.android.amstory.audio.WavOutputStream;

import java.io.File;
import java.util.Arrays;

/**
 * 功能：混音。Lays a second wav (background music or an effect) under the main wav (the voice).
 * The output has the main's length; each sample is main + second * gain, held to 16 bits.
 */
public class WavMix extends WavAction {

    private File musicFile;
    private MWavInputStream musicStream;
    private boolean loop;

    public WavMix(String mainPath, String outPath) {
        super(mainPath, outPath);
    }

    /**
     * An effect: played once from the start of the main, at effectVolume percent.
     */
    public void mix(String effectPath, int effectVolume) throws Exception {
        mix(effectPath, 0, 0, false, effectVolume, false, false, 0);
    }

    /**
     * Background music at full volume between start and end (seconds of the main, end 0 = to its
     * end), repeated to fill that span.
     */
    public void mix(String musicPath, long start, long end, boolean muteOnly) throws Exception {
        mix(musicPath, start, end, muteOnly, 100, false, 0);
    }

    /**
     * Background music between start and end (seconds of the main, end 0 = to its end), repeated
     * to fill that span, at volume percent (50 halves it).
     *
     * @param muteOnly       the music rises to its full level, but only where the main is mute:
     *                       in each block of 1024 samples whose peak stays under boostThreshold
     *                       percent of full scale
     * @param withEffect     the music fades in over its first second and out over its last
     * @param boostThreshold percent of full scale under which a block of the main counts as mute
     */
    public void mix(String musicPath, long start, long end, boolean muteOnly, int volume,
                    boolean withEffect, int boostThreshold) throws Exception {
        mix(musicPath, start, end, true, volume, withEffect, muteOnly, boostThreshold);
    }

    private void mix(String musicPath, long startSec, long endSec, boolean loop, int volume,
                     boolean withEffect, boolean muteOnly, int boostThreshold) throws Exception {
        MWavInputStream mainStream = null;
        WavOutputStream outStream = null;
        this.loop = loop;
        musicFile = new File(musicPath);
        try {
            mainStream = new MWavInputStream(originFile);
            musicStream = new MWavInputStream(musicFile);
            outStream = new WavOutputStream(outFile);

            int total = mainStream.getExpectedNumSamples();
            long rate = mainStream.getmSampleRate();
            long start = Math.min(total, startSec * rate);
            long end = endSec > 0 ? Math.min(total, endSec * rate) : total;
            // Fades take a second each, or half the span when it is shorter than two seconds.
            long fadeLen = withEffect ? Math.min(rate, (end - start) / 2) : 0;
            int muteLevel = Short.MAX_VALUE * boostThreshold / 100;
            outStream.initHead(total);

            short[] main = new short[MAudioConfig.SAMPLES_FRAME];
            short[] music = new short[MAudioConfig.SAMPLES_FRAME];
            long pos = 0;
            while (pos < total) {
                int read = mainStream.readShort(main, (int) Math.min(main.length, total - pos));
                if (read <= 0) break;
                // The part of this block that lies between start and end.
                int from = (int) Math.max(0, Math.min(read, start - pos));
                int to = (int) Math.max(0, Math.min(read, end - pos));
                if (to > from) {
                    readMusic(music, to - from);
                    int peak = 0;
                    for (int i = 0; i < read; i++) peak = Math.max(peak, Math.abs(main[i]));
                    double gain = muteOnly && peak < muteLevel ? 1.0 : volume / 100.0;
                    for (int i = from; i < to; i++) {
                        double g = gain;
                        if (fadeLen > 0) {
                            long s = pos + i;
                            g *= Math.min(1.0, Math.min(s - start, end - 1 - s) / (double) fadeLen);
                        }
                        int value = main[i] + (int) (music[i - from] * g);
                        main[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                    }
                }
                outStream.write(MAudioUtil.shortToByte(main), 0, read * 2);
                pos += read;
            }
            outStream.flush();
        } finally {
            if (outStream != null) outStream.close();
            if (mainStream != null) mainStream.close();
            if (musicStream != null) musicStream.close();
            musicStream = null;
        }
        postAction();
    }

    /**
     * Fills music with count samples of the second wav, starting it again at its end when looping;
     * what is left after a single pass is silence.
     */
    private void readMusic(short[] music, int count) throws Exception {
        int got = 0;
        boolean reopened = false;
        while (got < count && musicStream != null) {
            int read = musicStream.readShort(music, got, count - got);
            if (read > 0) {
                got += read;
                reopened = false;
                continue;
            }
            musicStream.close();
            // A file that gives nothing right after reopening is empty: stop there.
            musicStream = loop && !reopened ? new MWavInputStream(musicFile) : null;
            reopened = true;
        }
        Arrays.fill(music, got, count, (short) 0);
    }
}
