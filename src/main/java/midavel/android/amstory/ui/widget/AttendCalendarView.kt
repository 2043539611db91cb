/*
 * Shows a Monday-to-Sunday strip for the current week and highlights the days found in a list of
 * attendance timestamps. At construction the view inflates its layout, builds seven AttendDatePair
 * entries for this week and paints them. changeAttendDays then marks matching entries as read and
 * repaints. The entries, the label view ids and the date view ids share one index order, with
 * Monday at 0 and Sunday at 6.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.getColorCompat
import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.textColor

class AttendCalendarView : CoordinatorLayout {

    /**
     * The other constructors chain into this one, and property initializers such as weekDays run
     * before this body, so loadView in init already has all seven entries.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_attend_calendar, this, true)
        init()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun init() {
        loadView()
    }

    /**
     * Null leaves the view unchanged. Entries only go from unread to read, so marks from earlier
     * calls stay, and the view is repainted once after the whole list.
     */
    fun changeAttendDays(attendDays: List<String>?) {
        if (attendDays == null) return
        val now = Calendar.getInstance()
        attendDays.forEach {
            now.time = try {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it)
            } catch (e: Exception) {
                // An unparsable string falls back to the current time, so it marks today's entry.
                Date()
            }
            // Calendar numbers Sunday 1 to Saturday 7, so adding 5 mod 7 maps Monday (2) to 0,
            // Saturday (7) to 5 and Sunday (1) to 6.
            val dayOfWeek = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 // index with Monday first
            val pair = weekDays[dayOfWeek]
            // A date is marked only when its day of month equals the entry's day, so another
            // week's date on the same weekday usually leaves the entry unread.
            if (pair.day == now.get(Calendar.DAY_OF_MONTH)) {
                pair.read = true
            }
            weekDays[dayOfWeek] = pair
        }
        loadView()
    }

    private val viewList = listOf<Int>(R.id.attendMon, R.id.attendTue,
            R.id.attendWed, R.id.attendThu, R.id.attendFri, R.id.attendSat, R.id.attendSun)
    private val dateList = listOf<Int>(R.id.attendMonDate, R.id.attendTueDate,
            R.id.attendWedDate, R.id.attendThuDate, R.id.attendFriDate, R.id.attendSatDate, R.id.attendSunDate)
    private val weekDays = getWeekDay()

    /**
     * Each label gets the uppercased short name, such as MON, and each date view gets the day
     * number. Read entries get the gradient and the enabled background, and the others get the
     * disabled color and background.
     */
    private fun loadView() {
        weekDays.forEachIndexed { index, value ->
            val mainViewTv = findViewById<TextView>(viewList[index])
            val dateViewTv = findViewById<TextView>(dateList[index])
            mainViewTv.text = value.dayOfWeek.toUpperCase()
            dateViewTv.text = value.day.toString()
            if (value.read) {
                setGradient(mainViewTv.width.toFloat(), mainViewTv.height.toFloat(), mainViewTv)
                dateViewTv.setBackgroundResource(R.drawable.bg_attend_calendar_date_enable)
            } else {
                mainViewTv.textColor = getColorCompat(context, R.color.attend_calendar_disabled_color)
                dateViewTv.setBackgroundResource(R.drawable.bg_attend_calendar_date_disable)
            }
        }
    }

    private fun setGradient(width: Float, height: Float, textView: TextView) {
        val topColor = getColorCompat(context, R.color.gradient_end_color_v4)
        val bottomColor = getColorCompat(context, R.color.gradient_start_color_v4)
        // The gradient runs horizontally from x 0 to the given width, starting with
        // gradient_end_color_v4 on the left, and clamps to the end colors outside that span.
        val gradient = LinearGradient(0f, 0f, width, 0f, topColor, bottomColor, Shader.TileMode.CLAMP)
        textView.paint.shader = gradient
    }

    companion object {
        private fun getWeekDay(): MutableList<AttendDatePair> {
            val calendar = Calendar.getInstance()
            calendar.firstDayOfWeek = Calendar.MONDAY
            // With Monday as the first day of the week, this moves to the current week's Monday,
            // so a Sunday goes back six days.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            val dateList = mutableListOf<AttendDatePair>()
            for (i in 0..6) {
                // Steps one day at a time, so days past the year's last day fall in the next year.
                calendar.add(Calendar.DAY_OF_YEAR, if (i == 0) 0 else 1)
                dateList.add(
                        AttendDatePair(
                                calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH),
                                calendar.get(Calendar.DAY_OF_MONTH),
                                false
                        ))
            }
            return dateList
        }
    }
}
