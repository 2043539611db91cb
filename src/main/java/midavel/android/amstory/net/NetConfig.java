/*
 * Server base address, user-facing error texts, and the object storage endpoint, bucket and key
 * prefixes.
 */
package midavel.android.amstory.net;

public interface NetConfig {

    /**
     * Ends with a slash, so relative paths are appended without a leading one.
     */
    String IP = "https://www.story-server.example/";

    String SERVER_ERROR = "服务器错误";
    String NET_ERROR = "请检查您的网络连接";
    String HTTP_PREFIX = "http://";
    String HTTPS_PREFIX = "https://";

    String END_POINT = "oss-cn-beijing.aliyuncs.com";

    String BUCKET = "story-backend-bucket";

    /**
     * A format template, for example String.format(AREA_WORKS, 42) gives "app/works/42/".
     */
    String AREA_WORKS = "app/works/%d/";

    String AREA_COMMENT = "app/comment/";

    String AREA_FEED_BACK = "app/feedback/";
    String AREA_BG = "app/backgroud/";
    String AREA_PROFILE_PICTURE = "app/profile_picture/";
    String AREA_GROUP_RECORD = "app/group_record/";

    String AREA_FREE_RECORD = "app/freeRecord";
}
