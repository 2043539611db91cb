package midavel.android.amstory.net.bean

/**
 * 发现页的阅读计划
 */
data class PlanInfo(
        var id: Int = 0,
        var plan_name: String? = null,
        var list_pic: String? = null,
        var headImgUrl: String? = null,
        var buy_status: Int? = null,
        var plan_type: String? = null,
        var like_status: Int? = null
)
