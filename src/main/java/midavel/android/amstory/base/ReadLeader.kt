/*
 * Builds the read-leader share URL by adding the invite code directly to a fixed base path.
 */
package midavel.android.amstory.base

object ReadLeader {

    private const val URL_READ_LEADER_SHARE = "www.storyapp.example/mp/mobile-front/leadingReader/"

    fun getReadLeaderUrl(inviteCode: String): String {
        return URL_READ_LEADER_SHARE + inviteCode
    }
}
