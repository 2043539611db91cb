/*
 * Days in Sunday-first order; of maps a 1-based number to a day, so 1 is SUNDAY and 7 is SATURDAY,
 * and any value outside 1..7 returns SUNDAY.
 */
package midavel.android.amstory.model

/**
 * description：DayOfWeek class
 */
enum class DayOfWeek {
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY;

    companion object {
        private val ENUMS = DayOfWeek.values()
        fun of(dayOfWeek: Int): DayOfWeek {
            return if (dayOfWeek < 1 || dayOfWeek > 7) SUNDAY else ENUMS[dayOfWeek - 1]
        }
    }


}
