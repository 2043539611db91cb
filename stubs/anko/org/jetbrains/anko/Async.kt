// Stand-in for Anko (org.jetbrains.anko, anko-commons): doAsyncResult, doAsync, uiThread, activityUiThread.
package org.jetbrains.anko

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val ankoExecutor: ExecutorService = Executors.newCachedThreadPool()

/** Runs [task] on a background thread; the Future hands back its result (get() waits for it). */
fun <T, R> T.doAsyncResult(task: T.() -> R): Future<R> {
    val receiver = this
    return ankoExecutor.submit<R> { receiver.task() }
}

/** What a [doAsync] task runs in: a weak hold on the object that started it. */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

/** Runs [task] on a background thread, holding the receiver only weakly. */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return ankoExecutor.submit<Unit> { context.task() }
}

/** Posts [f] to the main thread, unless the receiver is gone; true when posted. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val receiver = weakRef.get() ?: return false
    Handler(Looper.getMainLooper()).post { f(receiver) }
    return true
}

/** As [uiThread], but only while the activity is not finishing. */
fun <T : Activity> AnkoAsyncContext<T>.activityUiThread(f: (T) -> Unit): Boolean {
    val activity = weakRef.get() ?: return false
    if (activity.isFinishing) return false
    activity.runOnUiThread { f(activity) }
    return true
}
