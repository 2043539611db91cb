/*
 * Holds one read plan's detail as parsed from JSON by Gson. Snake_case keys map through
 * @SerializedName, while dayNum, id, pics, stories and reviews use their property names as keys.
 * Every property has a default, so a missing key leaves null or zero.
 */
package midavel.android.amstory.net.readplan.bean

import midavel.android.amstory.net.bean.MainReadPlanReview
import com.google.gson.annotations.SerializedName

/**
 * Entries in pics, reviews and noDayNums are nullable, so readers must handle null items inside
 * those lists as well as a null list.
 */
data class ReadPlanDetailBean(
    @SerializedName("list_pic")
    var listPic: String? = null,

    @SerializedName("plan_day")
    var planDay: Int = 0,

    @SerializedName("start_day")
    var startDay: String? = null,

    var dayNum: Int = 0,
    var id: Int = 0,

    var pics: List<PicsBean?>? = null,

    @SerializedName("plan_name")
    var planName: String? = null,

    var stories: List<StoriesBean>? = null,
    var reviews: List<MainReadPlanReview?>? = null,

    @SerializedName("no_day_nums")
    var noDayNums: List<Short?>? = null,

    @SerializedName("submit_time")
    var submitTime: String? = null,

    @SerializedName("card_num")
    var cardNum: Int = 0,

    var content: String? = null,

    @SerializedName("invite_code")
    var inviteCode: String? = null
)
