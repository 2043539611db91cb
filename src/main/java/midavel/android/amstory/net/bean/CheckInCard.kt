package midavel.android.amstory.net.bean

/**
 * 打卡页主卡片
 */
data class CheckInCard(
        var mainPic: String? = null,
        var title: String? = null
)
