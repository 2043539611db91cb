package midavel.android.amstory.net.bean

import java.io.Serializable

/**
 * 作品最新一条评论
 */
data class LastReview(
        var nickname: String? = null,
        var content: String? = null
) : Serializable
