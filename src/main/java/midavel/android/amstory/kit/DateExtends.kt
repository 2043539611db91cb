/*
 * Parses date strings with fixed Chinese-locale SimpleDateFormat patterns to compare months, name
 * a month and turn a timestamp into epoch milliseconds. Each call builds its own formatter, and a
 * parse failure prints the stack trace and yields false, a fixed fallback text or 0.
 */
package midavel.android.amstory.kit

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only year and month are compared, so "2021-05" and "2021-06" give false, and any unparsable
 * input also gives false.
 */
fun isSameMonth(firstTime: String, secondTime: String): Boolean {
    try {
        val first = SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(firstTime)
        val second = SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(secondTime)
        return first.year == second.year && first.month == second.month
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return false
}

fun getMonthText(time: String): String {
    try {
        // %tB renders the full month name for the Chinese locale.
        return String.format(Locale.CHINA, "%tB", SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(time))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return "未知"
}


/**
 * time.getMonthText(), same as getMonthText(time)
 */
@JvmName("monthTextOf")
fun String.getMonthText(): String = getMonthText(this)

/**
 * The digits are read in the JVM default time zone, and null or unparsable input yields 0 rather
 * than throwing.
 */
fun getMilliSeconds(time: String?): Long {
    if (time == null) return 0L
    return try {
        SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time).time
    } catch (e: ParseException) {
        e.printStackTrace()
        0L
    }

}

/**
 * yyyyMMddHHmmss 形式的时间转成毫秒；null 或解析失败为 0
 */
val String?.milliSeconds: Long
    @JvmName("milliSecondsOf") get() = getMilliSeconds(this)
