/*
 * Lists six kinds of content a share action can target, each labelled by its own comment.
 */
package midavel.android.amstory.net.readingleader

enum class ShareType {

    /**
     * 分享作品
     */
    SHARE_WORKS,

    /**
     * 分享用户故事
     */
    SHARE_USER_STORY,

    /**
     * 分享阅读报告
     */
    SHARE_READING_REPORT,

    /**
     * 分享个人信息
     */
    SHARE_PROFILE,

    /**
     * 分享App
     */
    SHARE_APP,

    /**
     * 分享奖牌
     */
    SHARE_BADGE,
}
