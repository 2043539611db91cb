/*
 * Builds WeChat invitation share URLs and holds constants for a mock WeChat user.
 */
package midavel.android.amstory.base

object GroupRecord {

    private const val SHARE_URL_INVITE_WECHAT_USER = "www.storyapp.example/mp/mobile-front/weixin/invitation/"
    /**
     * For example, groupId "g1" and userId 7 add "g1/7" to the base path.
     */
    fun getInviteWeChatUrl(groupId: String, userId: Int): String {
        return SHARE_URL_INVITE_WECHAT_USER +
                "$groupId/$userId"
    }

    /**
     * mock 用户id
     */
    const val ID_WECHAT_USER_MOCK = 1;
    const val URL_WECHAT_USER_MOCK_AVATAR = "https://storyapp-bucket.example/wechat_mock_user_avatar.png"
}
