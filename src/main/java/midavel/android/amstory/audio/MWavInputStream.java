/*
 * Reads a WAV file as a stream of 16-bit samples: the constructor takes the channel count, sample
 * rate and expected sample count from the file's first audio track through MediaExtractor, then
 * moves the byte stream 56 bytes in. Later readShort calls turn byte pairs into shorts, and
 * getFrameGains and proceed both consume or skip bytes from that same shared stream position, so
 * their calls change what the next read returns.
 */
package midavel.android.amstory.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Define:
 * 使用wav格式的流文件读取
 * 仅适合单声道和双声道
 * Language: zh-cn
 */
public class MWavInputStream extends FileInputStream {
    /**
     * Filled once by fetchInfo from the track format; the readers below divide by it.
     */
    private int mChannels;
    private int mSampleRate;
    /**
     * Rounded sample count per channel derived from the track duration, not from the byte length.
     */
    private int expectedNumSamples;
    public static final short END_OF_FILE = -1;

    public static final String TAG = "MWavInputStream";

    public int getMChannel() {
        return mChannels;
    }

    public int getmSampleRate() {
        return mSampleRate;
    }

    public int getExpectedNumSamples() {
        return expectedNumSamples;
    }

    /**
     * The name check is case-sensitive, so a file ending in ".WAV" is rejected.
     */
    public MWavInputStream(@NonNull File file) throws Exception {
        super(file);
        if (!file.getName().endsWith(".wav")) {
            throw new Exception("The file is not an wav file. Name is " + file.getAbsolutePath());
        }
        fetchInfo(file);
        // Every later read starts from this position; fetchInfo reads through its own extractor
        // and does not depend on it.
        super.skip(56);
    }

    /**
     * Splits the remaining samples into frames of 1024 sample slots and returns one gain per
     * frame: for each slot it averages the absolute values across channels, keeps the frame's
     * largest average and stores its square root. Example for stereo: shorts 300 and -500 give 800
     * / 2 = 400, and if 400 is the frame maximum the gain is 20.
     */
    public int[] getFrameGains() {
        // Integer division drops a final partial frame, e.g. 44100 samples give 43 frames.
        int[] lenEnvelope = new int[expectedNumSamples / 1024];
        short sampleValue[] = new short[1];
        int frameMaxValue;
        int frameSum;
        for (int i = 0; i < lenEnvelope.length; i++) {
            frameMaxValue=-1;
            for (int j = 0; j < 1024; j++) {
                frameSum=0;
                for (int a=0;a< mChannels;a++) {
                    int ret = readShort(sampleValue);//如果是双声道，同一时间有两个数据，读取上的数据不能算
                    if (ret > 0) {
                        frameSum+=Math.abs(sampleValue[0]);
                    }
                }
                int value=frameSum/mChannels;
                if(frameMaxValue<value){
                    frameMaxValue=value;
                }
            }
            lenEnvelope[i]= (int) Math.sqrt(frameMaxValue);
        }
        return lenEnvelope;
    }

    /**
     * Skips sec * rate * 2 bytes, e.g. 3 s at 44100 gives 264600, and reports whether anything was
     * skipped.
     */
    public boolean proceed(long sec) {
        try {
            return super.skip(sec * mSampleRate * 2) > 0;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public float getAudioTime(){
        // Float division, so a zero sample rate gives Infinity or NaN instead of throwing.
        return (float) expectedNumSamples/mSampleRate;
    }

    /**
     * Uses the first track whose MIME type starts with "audio/"; with zero tracks the loop ends at
     * once and the exception below fires before format is read. Example for the sample count:
     * 2,500,000 µs at 44100 Hz gives 2.5 * 44100 + 0.5, truncated to 110250.
     */
    private void fetchInfo(File file) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        Log.i(TAG, "fetchInfo: "+file.getPath());
        extractor.setDataSource(file.getPath());
        int mNumTracks = extractor.getTrackCount();
        int trackIndex;
        MediaFormat format = null;
// Find the first available track.
        for (trackIndex = 0; trackIndex < mNumTracks; ++trackIndex) {
            format = extractor.getTrackFormat(trackIndex);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                extractor.selectTrack(trackIndex);
                break;
            }
        }
        if (trackIndex == mNumTracks) {
            throw new Exception("No audio track found in " + file.getPath());
        }
        mChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        mSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        expectedNumSamples = (int) (format.getLong(MediaFormat.KEY_DURATION) / 1000000.f * mSampleRate + 0.5f);
        extractor.release();
        extractor.release();
    }

    /**
     * Reads up to num * 2 bytes and stores ret / 2 shorts from a[offset], so an odd trailing byte
     * is dropped. Returns the negative read result at end of stream, and 0 when the read throws.
     */
    public int readShort(short[] a, int offset, int num) {
        byte[] buffer = new byte[num * 2];
        int ret = 0;
        try {
            ret = read(buffer, 0, buffer.length);
            if (ret < 0) {
                return ret;
            }
            for (int i = 0; i < ret/2; i++) {
                a[i + offset] = MAudioUtil.byteToShort(buffer[i * 2], buffer[i * 2 + 1]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret / 2;
    }

    public int readShort(short[] a,int num){
        return readShort(a,0,num);
    }

    /**
     * Returns 1 for a full pair, 0 for a lone byte, or END_OF_FILE at end of stream.
     */
    public int readShort(short[] a) {
        byte[] buffer = new byte[2];
        int ret = 0;
        try {
            ret = read(buffer, 0, buffer.length);
            a[0]=MAudioUtil.byteToShort(buffer);
            if (ret < 0) {
                return END_OF_FILE;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret / 2;
    }

}
