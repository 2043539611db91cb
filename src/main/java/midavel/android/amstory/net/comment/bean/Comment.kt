/*
 * Holds one comment as returned by the comment endpoints. It defines its own equality, limited to
 * the fields a user can change by liking: id, likeCount, cream and agree. likeCount and agree are
 * var so they can be updated in place after a like or unlike.
 */
package midavel.android.amstory.net.comment.bean

/**
 * @param id 评论id
 * @param userId 评论人id
 * @param content 评论内容
 * @param likeCount 点赞数量
 * @param picUrls 评论图片列表
 * @param state 评论状态
 * @param userHeadImgUrl 评论人头像
 * @param userName 评论人昵称
 */
data class Comment(
    val id: Int = 0,
    val ambitusId: Int = 0,
    val userId: Int = 0,
    val content: String? = null,
    var likeCount: Int = 0,
    val cream: Int = 0,
    val picUrls: String? = null,
    val createTime: String = "",
    val state: Int = 0,
    val userHeadImgUrl: String? = null,
    val userName: String? = null,
    var agree: Boolean = false,
    val storyId: Int = 0,
    val ambitusType: Int = 0
) {
    /**
     * Read-only alias for agree.
     */
    val isAgree
        get() = agree

    /**
     * Two Comments with the same id, likeCount, cream and agree are equal even if content or
     * picUrls differ. Any non-Comment falls back to Any.equals.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Comment) {
            id == other.id && likeCount == other.likeCount
                    && cream == other.cream && agree == other.agree
        } else super.equals(other)
    }

    /**
     * Mixes every property with the usual 31 multiplier, with null strings counted as 0. For
     * example, id 1 and ambitusId 2 give 31 * 1 + 2 = 33 before userId is added.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + ambitusId
        result = 31 * result + userId
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + likeCount
        result = 31 * result + cream
        result = 31 * result + (picUrls?.hashCode() ?: 0)
        result = 31 * result + createTime.hashCode()
        result = 31 * result + state
        result = 31 * result + (userHeadImgUrl?.hashCode() ?: 0)
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + agree.hashCode()
        result = 31 * result + storyId
        result = 31 * result + ambitusType
        return result
    }
}
