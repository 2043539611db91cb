package net.pellenix.soundtouch;

import android.util.Log;

public class SoundTouchUtil {
    public static final String TAG = SoundTouchUtil.class.getSimpleName();
    public static final int SUCCESS = 0;

    // 默认的 速度 变量
    public static final float DEFAULT_TEMPO = 1;
    // 默认的 音调 变量
    public static final float DEFAULT_PITCH = 0;

    /**
     * 同步的变换
     *
     * @param inFilePath  用来变换的文件地址
     * @param outFilePath 输出文件地址
     * @param tempo       变化 速度 大小
     * @param pitch       变化 音调 大小
     * @return 返回 SUCCESS 则成功
     */
    public static int change(String inFilePath, String outFilePath
            , float tempo, float pitch) throws SoundTouchException {
        Log.i(TAG, "change() called with: inFilePath = [" + inFilePath + "], outFilePath = [" + outFilePath + "]" +
                ", tempo = [" + tempo + "], pitch = [" + pitch + "]");
        // A new instance per call, so tempo and pitch never carry over between calls.
        SoundTouch soundTouch = new SoundTouch();
        soundTouch.setTempo(tempo);
        // pitch is a semitone shift; for example, 2 raises the pitch by two semitones.
        soundTouch.setPitchSemiTones(pitch);
        int result = soundTouch.processFile(inFilePath, outFilePath);
        if (result != SUCCESS) {
            // Any nonzero result throws, using the static error string read right after the
            // failing call.
            throw new SoundTouchException(SoundTouch.getErrorString());
        } else {
            // Reached only when result is SUCCESS, so a normal return is always 0.
            return result;
        }
    }
}
