/*
 * Carries the fields used to share a read plan, filled from JSON by Gson.
 */
package midavel.android.amstory.net.readplan.bean

import com.google.gson.annotations.SerializedName

/**
 * Only mainPic and planName take snake_case keys; every other JSON key must match its property
 * name exactly, such as "headImgUrl".
 */
data class ReadPlanShareInfoBean(

    @SerializedName("main_pic")
    var mainPic: String? = null,

    @SerializedName("plan_name")
    var planName: String? = null,

    var workNum: Int = 0,
    var headImgUrl: String? = null,
    var totalTime: String? = null,
    var nickname: String? = null,
    var day: Int = 0,
    var content: String? = null,
    var username: String? = null
)
