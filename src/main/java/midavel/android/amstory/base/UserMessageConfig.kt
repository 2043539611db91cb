/*
 * String keys for the kinds of user messages: push notices, new follows, earnings-card changes,
 * new likes and new comments.
 */
package midavel.android.amstory.base

object UserMessageConfig {

    /**
     * 信息推送
     */
    const val USER_MSG_PUSH="user_msg_push"

    /**
     * 获得新的关注
     */
    const val USER_MSG_NEW_FOLLOW="user_msg_new_follow"

    /**
     * 收益卡包变化
     */
    const val USER_MSG_BILL="user_msg_bill"


    /**
     * 有新的点赞
     */
    const val USER_MSG_LIKE="user_msg_like"

    /**
     * 有新的评论
     */
    const val USER_MSG_COMMENT="user_msg_comment"

}
