/*
 * Joins several WAV files into one, in the order their paths were given. The constructor checks
 * every path up front. link() opens all inputs and adds up their sample counts so the header can
 * state the combined length. It then streams each input's sample bytes after that header and
 * closes each input. The header is always 44100 Hz mono, so the inputs are expected to share that
 * format.
 */
package midavel.android.amstory.audio;

import midavel.android.amstory.audio.action.WavActionCallback;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * WavLinker
 * desc: 用来拼接wav音频
 */
public class WavLinker {

    private List<File> fileList = new ArrayList<>();
    private WavActionCallback wavActionCallback;

    /**
     * Fails on the first path that is missing or whose last dot-separated part is not exactly
     * "wav". For example, "a.b.wav" passes, while "a.WAV" and "a" are rejected.
     */
    public WavLinker(List<String> filePaths) throws Exception {
        for (String path : filePaths) {
            File file = new File(path);
            if (!file.exists()) {
                throw new Exception(path + " dose not exits");
            }
            String[] names = file.getName().split("\\.");
            if (names.length < 2 || !TextUtils.equals(names[names.length - 1], "wav")) {
                throw new Exception(path + " is not wav format file");
            }
            fileList.add(file);
        }
    }

    public void link(String finalWavName) throws Exception {
        List<MWavInputStream> inputStreams = new ArrayList<>();

        // The total is summed before anything is written because the header must hold the combined
        // length. Inputs of 44100 and 22050 samples give 66150.
        int totalSampleNum = 0;
        for (int i = 0; i < fileList.size(); i++) {
            MWavInputStream mWavInputStream = null;
            try {
                mWavInputStream = new MWavInputStream(fileList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
            totalSampleNum += mWavInputStream.getExpectedNumSamples();
            inputStreams.add(mWavInputStream);
        }

        File finalWav = new File(finalWavName);
        if (!finalWav.exists()) {
            try {
                finalWav.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        WavOutputStream wavOutputStream = null;
        try {
            // FileOutputStream without append truncates existing content, so the header is written
            // at offset zero.
            wavOutputStream = new WavOutputStream(finalWav);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        wavOutputStream.initHead(totalSampleNum);
        for (MWavInputStream wavInputStream : inputStreams) {
            // Two bytes per 16-bit sample, so an input of 44100 samples copies 88200 bytes.
            wavOutputStream.write(wavInputStream, wavInputStream.getExpectedNumSamples() * 2);
            try {
                wavInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            wavOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // complete receives null here, whereas WavRecord passes its AudioBean.
        WavActionCallback wavActionCallback = this.wavActionCallback;
        if (wavActionCallback != null) {
            wavActionCallback.complete(null);
        }
    }

    public void setWavActionCallback(WavActionCallback wavActionCallback) {
        this.wavActionCallback = wavActionCallback;
    }
}
