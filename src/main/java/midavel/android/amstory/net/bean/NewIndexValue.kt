package midavel.android.amstory.net.bean

import midavel.android.amstory.net.readingleader.UserBase

/**
 * 首页头部数据. records are the check-in days, "yyyy-MM-dd HH:mm:ss"; verifyStatus is the
 * reading-leader state (-1 none, 0/2 pending, 1 approved).
 */
data class NewIndexValue(
        var loginDay: Int = 0,
        var records: List<String>? = null,
        var work_count: Int = 0,
        var verifyStatus: Int = -1,
        var top_users: List<UserBase>? = null,
        var planInfo: PlanInfo? = null
)
