package midavel.android.amstory.ui.fragment

/**
 * <p>
 * 功能点列表实体
 */
data class UserMessageMessageFunction(
    val text: String,
    val functionType: String,
    var count: Int,
    val debug: Boolean = false
)
