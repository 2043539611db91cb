package midavel.android.amstory.base;

import android.os.Environment;

/**
 * 应用目录与第三方配置；目录由 ImApplication.initFolder() 创建
 */
public class AppConfig {

    /**
     * 应用在外部存储上的根目录
     */
    public static final String PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/amstory";

    /**
     * 录音、合成时的临时文件
     */
    public static final String PATH_TEMP = PATH_ROOT + "/temp";

    /**
     * 下载的背景音乐
     */
    public static final String PATH_BACK = PATH_ROOT + "/back";

    /**
     * 下载的音效
     */
    public static final String PATH_EFFECT = PATH_ROOT + "/effect";

    /**
     * 原声录音
     */
    public static final String PATH_ORIGIN = PATH_ROOT + "/origin";

    /**
     * 语音评论的录音
     */
    public static final String VOICE_TEMP = PATH_ROOT + "/voice";

    /**
     * 微博授权范围
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";
}
