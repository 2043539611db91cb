/*
 * Holds one calendar entry: short weekday name, day of month, and whether attendance is marked.
 */
package midavel.android.amstory.ui.widget

data class AttendDatePair(
        val dayOfWeek: String,
        val day: Int,
        var read: Boolean
)
