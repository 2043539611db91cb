/*
 * Holds the full profile of one user, with mutable fields and defaults so any subset can be built
 * by name.
 */
package midavel.android.amstory.net.user.bean

import java.io.Serializable

/**
 * 用户完整信息. isVip is 1 for an active VIP.
 */
class User(
        var id: Int = 0,
        var nickname: String? = null,
        var headImgUrl: String? = null,
        var sex: String? = null,
        var signature: String? = null,
        var mobile: String? = null,
        var followerCount: Int = 0,
        var followeeCount: Int = 0,
        var workCount: Int = 0,
        var badgeNum: Int = 0,
        @get:JvmName("getIsVip") @set:JvmName("setIsVip")
        var isVip: Int = 0,
        var vipEndTime: String? = null
) : Serializable {

    /**
     * The JvmName on the property renames its getter to getIsVip, so this function's JVM name
     * isVip does not clash with it.
     */
    fun isVip(): Int = isVip

    companion object {
        val TAG: String = User::class.java.simpleName

        const val SYSTEM_USER_ID: Int = 0
    }
}
