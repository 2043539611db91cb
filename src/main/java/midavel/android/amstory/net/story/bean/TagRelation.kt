package midavel.android.amstory.net.story.bean

import java.io.Serializable

/**
 * @Description: 作品标签
 */
data class TagRelation(
    var id: Int = 0,
    var parentId: Int = 0,
    var content: String = "",
    var createTime: String? = null,
    var updateTime: String? = null,
    var valid: Int = 0,
    var collect_status: Int = 0,
    var iconUrl: String? = null,
    var workNum: Int = 0
) : Serializable
