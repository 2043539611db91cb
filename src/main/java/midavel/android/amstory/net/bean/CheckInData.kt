package midavel.android.amstory.net.bean

/**
 * 打卡页数据. records are the check-in days, "yyyy-MM-dd HH:mm:ss".
 */
data class CheckInData(
        var main_card: CheckInCard? = null,
        var loginDay: Int = 0,
        var bestLogin: Int = 0,
        var work_count: Int = 0,
        var work_count_year: Int = 0,
        var records: List<String>? = null
)
