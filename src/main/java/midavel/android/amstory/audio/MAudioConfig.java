package midavel.android.amstory.audio;

/**
 * 音频相关变量
 */
public interface MAudioConfig {

    /**
     * 默认采样率，影响音频质量的重要参数
     */
    int DEFAULT_AUDIO_RATE = 44100;

    /**
     * 默认音频通道
     */
    int DEFAULT_AUDIO_CHANNEL = 1;

    /**
     * 默认缓存大小
     */
    int DEFAULT_BUFFER_SIZE = 32768;

    /**
     * 混音基数
     */
    float MIX_BASE = 32768f;

    /**
     * 默认每帧分割大小
     */
    int SAMPLES_FRAME = 1024;

    /**
     * 微秒基础单位
     */
    float TIME_UNIT_SECOND = 1000 * 1000f;

    /**
     * wav头长度
     */
    int WAV_HEAD_LENGTH = 56;
}
