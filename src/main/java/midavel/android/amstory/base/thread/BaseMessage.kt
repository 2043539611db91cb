/*
 * Mutable message that pairs an integer code, default 0, with an optional thread, default null.
 */
package midavel.android.amstory.base.thread

data class BaseMessage(var what: Int = 0, var thread: Thread? = null)
