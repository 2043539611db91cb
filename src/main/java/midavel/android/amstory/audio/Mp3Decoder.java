/*
 * Decodes the first audio track of a file through MediaExtractor and a synchronous MediaCodec loop
 * that uses buffer arrays. Each decoded output buffer is copied into a byte array and appended to
 * a WavOutputStream, whose header is first set up from the expected sample count. The extractor
 * feeds input buffers until it runs dry, then sends an end-of-stream flag. The loop ends when an
 * output buffer carries that flag, and then the writer, extractor and codec are closed in turn.
 */
package midavel.android.amstory.audio;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Define:解码mp3为wav格式的文件
 * 注意：不同机型效率有影响
 * Language: zh-cn
 */
public class Mp3Decoder {
    public static final String TAG = "Mp3Decoder";
    /**
     * Decodes the first audio track to 16-bit PCM in a WAV file. The WAV path is the input path
     * with its extension replaced by "_decode.wav", and that path is returned.
     */
    public static String decode(String filePath) throws Exception {
        Log.i(TAG, "decode() called with: filePath = [" + filePath + "]");
        MediaExtractor mMediaExtractor = new MediaExtractor();
        File mFile = new File(filePath);
        String[] split = mFile.getPath().split("\\.");
        String suffix = split[split.length - 1];
        mFile.length();
        mMediaExtractor.setDataSource(mFile.getPath());
        int mNumTracks = mMediaExtractor.getTrackCount();
        MediaFormat inputFormat = null;
        int mTrackIndex;
// Find the first available track.
        for (mTrackIndex = 0; mTrackIndex < mNumTracks; ++mTrackIndex) {
            inputFormat = mMediaExtractor.getTrackFormat(mTrackIndex);
            if (inputFormat.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                mMediaExtractor.selectTrack(mTrackIndex);
                break;
            }
        }
        if (mTrackIndex == mNumTracks) {
            throw new Exception("No audio track found in " + mFile);
        }
        int mChannels = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int mSampleRate = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        Log.e("----->SoundFile", "ReadFile111:" + mSampleRate + ":" + mChannels);
        // Same rounding as in MWavInputStream: duration in microseconds, converted to seconds and
        // multiplied by the rate, e.g. 2.5 s at 44100 gives 110250.
        int expectedNumSamples = (int) (inputFormat.getLong(MediaFormat.KEY_DURATION) / 1000000.f * mSampleRate + 0.5f);
        MediaCodec codec = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        codec.configure(inputFormat, null, null, 0);
        codec.start();
// 获取相关的缓存区的集合
        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        ByteBuffer[] codecOutputBuffers = codec.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        ByteBuffer buf = ByteBuffer.allocate(1048576);
        int outputBufferIndex;
        int inputBufferIndex;
// Start decoding and get samples.
        Boolean isfirstread = true;
        boolean sawInputEOS = false;
        // Strips the last extension, e.g. "/a/song.mp3" becomes "/a/song_decode.wav", and a name
        // with no dot after its last slash just gets the suffix appended.
        String wavPath = filePath.replaceFirst("\\.[^./]*$", "") + "_decode.wav";
        File wavFile = new File(wavPath);
        if (!wavFile.exists()) {
            wavFile.createNewFile();
        }
        WavOutputStream wos = new WavOutputStream(wavFile);
        wos.initHead(expectedNumSamples);
        byte[] sampledata = null;
        int decodedSamplesCapacity=0;
        do {
// Read the sample data into the ByteBuffer. This neither respects nor
// updates any of the input ByteBuffer's properties (position, limit,
// etc).
            inputBufferIndex = codec.dequeueInputBuffer(100);
            if (!sawInputEOS && inputBufferIndex >= 0) {
                int input_sample_size = mMediaExtractor.readSampleData(codecInputBuffers[inputBufferIndex], 0);
                // A first AAC sample of exactly 2 bytes is stepped over without being queued to
                // the codec.
                if (isfirstread && inputFormat.getString(MediaFormat.KEY_MIME).equals("audio/mp4a-latm") && input_sample_size == 2) {
                    mMediaExtractor.advance();
                } else if (input_sample_size < 0) {
                    // Once the extractor returns a negative size, an empty buffer flagged
                    // END_OF_STREAM is queued, and sawInputEOS stops any further input.
                    codec.queueInputBuffer(inputBufferIndex, 0, 0, -1, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    sawInputEOS = true;
                } else {
                    codec.queueInputBuffer(inputBufferIndex, 0, input_sample_size, mMediaExtractor.getSampleTime(), 0);
                    mMediaExtractor.advance();
                }
                isfirstread = false;
            }
            outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 100);
            if (outputBufferIndex >= 0 && bufferInfo.size > 0) {
                // The array is reallocated only when the output size changes, so its length always
                // equals bufferInfo.size and write() sends exactly the decoded bytes.
                if (decodedSamplesCapacity != bufferInfo.size) {
                    decodedSamplesCapacity = bufferInfo.size;
                    sampledata = new byte[decodedSamplesCapacity];
                }
                codecOutputBuffers[outputBufferIndex].get(sampledata, 0, bufferInfo.size);
// Clear the buffer.
                codecOutputBuffers[outputBufferIndex].clear();
                wos.write(sampledata);
                // Returning the buffer lets the codec reuse it; without this the codec would run
                // out of output buffers.
                codec.releaseOutputBuffer(outputBufferIndex, false);
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                codecOutputBuffers = codec.getOutputBuffers();
            }
//读取完成或达到预期采样数时循环结束
        } while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
                && buf.position() / (mChannels * 2) < expectedNumSamples);
        wos.flush();
        wos.close();
        mMediaExtractor.release();
        codec.stop();
        codec.release();
        wavPath.replace("_decode.wav", ".wav");
        wavFile.renameTo(new File(wavPath));
        Log.i(TAG, "decode() called with: filePath = [" + filePath + "] over");
        return wavPath;
    }
}
