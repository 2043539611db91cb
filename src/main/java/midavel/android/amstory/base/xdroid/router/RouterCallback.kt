package midavel.android.amstory.base.xdroid.router

import android.app.Activity

/**
 * Hooks around opening another activity; either side may be null.
 */
interface RouterCallback {
    /**
     * called when before open other activity
     */
    fun onBefore(from: Activity?, to: Class<*>?)

    /**
     * called when open other activity success
     */
    fun onNext(from: Activity?, to: Class<*>?)

    /**
     * called when opening other activity fails
     */
    fun onError(from: Activity?, to: Class<*>?, throwable: Throwable)
}
