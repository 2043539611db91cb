package midavel.android.amstory.lame;

import com.telvovex.demolame.LameUtils;

/**
 * Wav to mp3 through LameUtils, the app's one LAME binding. LAME takes channels and sample rate
 * from the wav's own header, so the constructor's values are not needed.
 */
public class FlameUtils {

    public FlameUtils(int channels, int sampleRate, int bitRate) {
    }

    public void raw2mp3(String inPath, String outPath) {
        LameUtils.conver(inPath, outPath);
    }
}
