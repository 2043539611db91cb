/*
 * Describes one function entry: its icon resource, its name, a debug flag that defaults to false,
 * and an optional click callback that gets the user and activity.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.net.user.bean.User

import android.app.Activity

import androidx.annotation.DrawableRes

data class FunctionItem(
        @DrawableRes val iconId: Int,
        val name: String,
        val debug:Boolean = false,
        val clickListener: ((user: User?, activity: Activity) -> Unit)?
)
