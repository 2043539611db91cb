/*
 * Catches uncaught exceptions. For a non-null throwable it posts a toast, waits two seconds, then
 * kills its own process. A null throwable goes to the default handler instead.
 */
package midavel.android.amstory.base

import midavel.android.amstory.kit.postToast

import android.os.Process
import android.util.Log

/**
 * 自定义的崩溃捕捉
 */
class CrashHandler : Thread.UncaughtExceptionHandler {


  /**
   * Lazy, so the default handler is read on first use, not when this object is built.
   */
  private val mDefaultHandler: Thread.UncaughtExceptionHandler by lazy {
    Thread.getDefaultUncaughtExceptionHandler()
  }

  override fun uncaughtException(t: Thread?, e: Throwable?) {
    if (!handleException(e)) {
      mDefaultHandler.uncaughtException(t, e)
    } else {
      try {
        // The two-second pause leaves time for the posted toast to show before the process ends.
        Thread.sleep(2000)
      } catch (e1: InterruptedException) {
        Log.e(TAG, "error : ", e1)
      }
      Process.killProcess(Process.myPid())
      System.exit(1)
    }
  }


  private fun handleException(e: Throwable?): Boolean {
    if (e == null) return false
    if (handlerRecordPermissionDenied(e)) return true
    else postToast("当前程序出现问题")
    return true
  }


  /**
   * Always returns false, so handleException always posts the toast for a non-null throwable.
   */
  private fun handlerRecordPermissionDenied(e: Throwable): Boolean {
    return false
  }

  companion object {
    const val TAG = "CrashHandler"
  }
}
