/*
 * Holds one review of a reading plan, with defaults for every property so Gson can fill it from
 * JSON.
 */
package midavel.android.amstory.net.readplan.bean

import com.google.gson.annotations.SerializedName

data class PlanReviewBean(
    var id: Int = 0,
    var planId: Int = 0,
    var parentId: Int = 0,
    var fromUserId: Int = 0,
    var toUserId: Int = 0,
    var subCommentCount: Int = 0,
    var likeCount: Int = 0,
    var createTime: String? = null,
    var updateTime: String? = null,
    var content: String? = null,
    var score: Int = 0,
    var picUrls: String? = null,
    var duration: String? = null,
    @SerializedName("info_type")
    var infoType: String? = null,
    var valid: Int = 0,
)
