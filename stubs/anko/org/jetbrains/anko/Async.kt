// Stand-in for Anko (org.jetbrains.anko, anko-commons): doAsyncResult.
package org.jetbrains.anko

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val ankoExecutor: ExecutorService = Executors.newCachedThreadPool()

/** Runs [task] on a background thread; the Future hands back its result (get() waits for it). */
fun <T, R> T.doAsyncResult(task: T.() -> R): Future<R> {
    val receiver = this
    return ankoExecutor.submit<R> { receiver.task() }
}
