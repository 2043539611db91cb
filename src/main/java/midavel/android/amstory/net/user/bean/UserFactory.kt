package midavel.android.amstory.net.user.bean

object UserFactory {

    /**
     * Stand-in user for screens shown while logged out; only the name is set.
     */
    @JvmStatic
    fun generateDefault(): User = User(nickname = "未登录")
}
