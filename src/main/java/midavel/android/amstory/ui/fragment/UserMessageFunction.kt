package midavel.android.amstory.ui.fragment

import android.app.Activity

import androidx.annotation.DrawableRes

/**
 * <p>
 * 功能点列表实体
 */
internal data class UserMessageFunction(
    @DrawableRes
    val icon: Int,
    val text: String,
    val functionType: String,
    var count: Int,
    val debug: Boolean = false,
    val clickListener: ((Activity) -> Unit)? = null
)
