/*
 * Turns one LRC lyric line into LrcRow entries, one for each leading time tag, all sharing the
 * same text, and joins rows back into one string. createRows returns null when the first tag does
 * not open at index 0 and close at index 9, or when any step throws.
 */
package midavel.android.amstory.model

import android.util.Log

/**
 * description：LyricConverter class
 */

object LyricConverter {
    fun createRows(standardLrcLine: String): List<LrcRow>? {
        return try {
            if (standardLrcLine.indexOf("[") != 0 || standardLrcLine.indexOf("]") != 9) {
                return null
            }
            val datas: MutableList<LrcRow> = ArrayList()
            val splitPosition = standardLrcLine.lastIndexOf("]") + 1
            val words = standardLrcLine.substring(splitPosition, standardLrcLine.length)
            // Both brackets become '-' before the split. For example, "[00:01.00][00:05.00]hi"
            // gives "-00:01.00--00:05.00-", which splits into "", "00:01.00", "", "00:05.00"; the
            // blank parts are skipped, giving two rows for "hi".
            val times = standardLrcLine.substring(0, splitPosition).replace("[", "-").replace("]", "-")
            val dataArr = times.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (currentTime in dataArr) {
                if (currentTime.trim { it <= ' ' }.isNotEmpty()) {
                    datas.add(LrcRow(currentTime, LrcRow.timeConvert(currentTime), words))
                }
            }
            datas
        } catch (e: Exception) {
            Log.e("LrcRow", "createRows exception:" + e.message)
            null
        }
    }

    fun createLyric(lyric: List<LrcRow>): String {
        val sb = StringBuffer()
        for (row in lyric) {
            // Appends each row's toString() with no separator between rows.
            sb.append(row)
        }
        return sb.toString()
    }
}
