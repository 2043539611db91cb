/*
 * Holds the recording time limits and UI delays, all in milliseconds, plus a formatter that shows
 * time as whole seconds.
 */
package midavel.android.amstory.ui.widget.record

import kotlin.jvm.JvmStatic

object AudioConfAndMethod {

	/**
	 * 最短录制时间，单位毫秒
	 */
	const val MIN_RECORD_TIME = 900
	/**
	 * 最长录制时间，单位毫秒
	 */
	const val MAX_RECORD_TIME = 60000
	/**
	 * 对话框关闭延迟时间
	 */
	const val DISMISS_DIALOG_DELAY = 1300L
	/**
	 * 界面复位延迟时间
	 */
	const val RESET_STATUS_DELAY = 1400L

	/**
	 * 毫秒转换成秒数，如 1500 转换成 1"
	 */
	@JvmStatic
	fun getRemainingTime(passedTime: Int): String {
		// Integer division truncates, so 59999 gives 59".
		val seconds = passedTime / 1000
		val result = StringBuilder()
		result.append(seconds).append('"')
		return result.toString()
	}

}
