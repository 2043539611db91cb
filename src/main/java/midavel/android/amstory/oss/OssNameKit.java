package midavel.android.amstory.oss;

import java.util.Locale;

/**
 * The directory prefixes here must match those in OssServer.getPutObjectRequest, or a returned URL
 * will not point at the uploaded object.
 */
public class OssNameKit {
    /**
     * 获取作品图片url
     * @param objectKey
     * @return
     */
    public static String getWorksUrl(int userId, String objectKey) {
        // For example, userId 42 and key "a._1700000000000.png" give
        // ".../app/works/42/a._1700000000000.png". A fixed locale keeps %d output the same on
        // every device.
        return getUrl(String.format(Locale.CHINA, "app/works/%d/", userId), objectKey);
    }

    /**
     * 获取背景小图标url
     * @param objectKey
     * @return
     */
    public static String getIconUrl(String objectKey) {
        return getUrl("app/backgroud/", objectKey);
    }

    /**
     * 获取评论图片url
     * @param objectKey
     * @return
     */
    public static String getCommentUrl(String objectKey) {
        return getUrl("app/comment/", objectKey);
    }

    /**
     * 获取反馈图片url
     * @param objectKey
     * @return
     */
    public static String getFeedBackUrl(String objectKey) {
        return getUrl("app/feedback/", objectKey);
    }

    /**
     * 获取头像图片url
     * @param objectKey
     * @return
     */
    public static String getHeadImageUrl(String objectKey) {
        return getUrl("app/profile_picture/", objectKey);
    }

    /**
     * 获取学习组录音url
     * @param objectKey
     * @return
     */
    public static String getGroupRecordUrl(String objectKey) {
        return getUrl("app/group_record/", objectKey);
    }

    public static String getFreeRecordUrl(String objectKey) {
        // No trailing slash, matching the FREE_RECORD prefix used at upload time.
        return getUrl("app/freeRecord", objectKey);
    }

    /**
     * 获取url
     * @param dir 文件路径
     * @param objectKey 文件名
     * @return
     */
    private static String getUrl(String dir, String objectKey) {
        // The same setting as OssServer's endpoint: the SDK puts an object at an address endpoint's root.
        String endpoint = System.getProperty("amstory.oss");
        if (endpoint != null) {
            return endpoint.replaceAll("/+$", "") + "/" + dir + objectKey;
        }
        return "http://example-bucket.oss.example/" + dir + objectKey;
    }
}
