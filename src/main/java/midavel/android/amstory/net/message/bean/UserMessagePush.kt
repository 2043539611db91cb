/*
 * Holds a custom push's ordinal, content and extra text, all defaulted.
 */
package midavel.android.amstory.net.message.bean

data class UserMessagePush(
        internal val customMessageOrdinal: Int = 0,
        internal val content: String? = null,
        internal val extra: String? = null)
