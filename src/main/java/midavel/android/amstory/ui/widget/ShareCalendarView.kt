/*
 * Draws a small tear-off-calendar badge for today's date, built entirely in code. It has a yellow
 * strip with the month and year, three stacked white shapes beneath it, the day number and the
 * weekday name. The date is read once, when a constructor runs initView, so the badge does not
 * change afterwards. initView creates each child, gives it an id, records its size and constraints
 * in one shared ConstraintSet and adds it. The set is applied only after every child is added, and
 * onMeasure pins the whole badge to 86 by 96 dp.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.TypefaceUtilsKt
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource

class ShareCalendarView : ConstraintLayout {
  constructor(context: Context?) : super(context) {
    init(context)
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    init(context)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
    defStyleAttr) {
    init(context)
  }

  private fun init(context: Context?) {
    initView(context)
  }

  /**
   * Parent measure specs are ignored and the size is always exactly 86 x 96 dp. That is the 22 dp
   * top strip plus the 74 dp tallest bottom shape, so the constraints below fit with no spare
   * room.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(MeasureSpec.makeMeasureSpec(86.dip(context), MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(96.dip(context), MeasureSpec.EXACTLY))
  }

  private fun initView(context: Context?) {
    // Date parts come from the device's current time and zone. The month name is forced to English
    // short form and upper-cased (March gives MAR), while the weekday name uses the Chinese
    // locale.
    val calendar = Calendar.getInstance()
    val monthName = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH)
      .toUpperCase()
    val year = calendar.get(Calendar.YEAR)
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    val dayOfWeekName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.CHINA)

    backgroundColorResource = R.color.transparent

    val constraintSet = ConstraintSet()

    // The strip gets only horizontal constraints, so ConstraintLayout leaves it at the top edge.
    val calendarShapeTop = View(context)
    calendarShapeTop.id = R.id.calendar_shape_top
    calendarShapeTop.setBackgroundResource(R.drawable.shape_top_round_corner_yellow)
    constraintSet.constrainHeight(R.id.calendar_shape_top, 22.dip(context))
    constraintSet.constrainWidth(R.id.calendar_shape_top, 86.dip(context))
    constraintSet.center(R.id.calendar_shape_top,
      ConstraintSet.PARENT_ID, ConstraintSet.START, 0,
      ConstraintSet.PARENT_ID, ConstraintSet.END, 0,
      0.5F)
    addView(calendarShapeTop)

    // The month label is centred on the strip in both directions, so it follows the strip wherever
    // it sits.
    val calendarShapeTopMonth = TextView(context)
    calendarShapeTopMonth.id = R.id.calendar_shape_top_month
    calendarShapeTopMonth.textSize = 10F
    calendarShapeTopMonth.textColorResource = R.color.normal_text_primary
    calendarShapeTopMonth.text = "$monthName $year"
    constraintSet.constrainHeight(R.id.calendar_shape_top_month, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    constraintSet.constrainWidth(R.id.calendar_shape_top_month, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    constraintSet.center(R.id.calendar_shape_top_month,
      R.id.calendar_shape_top, ConstraintSet.START, 0,
      R.id.calendar_shape_top, ConstraintSet.END, 0,
      0.5F)
    constraintSet.center(R.id.calendar_shape_top_month,
      R.id.calendar_shape_top, ConstraintSet.TOP, 0,
      R.id.calendar_shape_top, ConstraintSet.BOTTOM, 0,
      0.5F)
    addView(calendarShapeTopMonth)

    // All three bottom shapes hang from the strip's bottom edge. addView order sets drawing order,
    // so bottom3 (74 wide, 74 tall) is drawn first and bottom1 (86 wide, 70 tall) last, on top.
    // Each later shape is wider but 2 dp shorter, leaving a 2 dp band of the shape behind it
    // showing below.
    val calendarShapeBottom3 = View(context)
    calendarShapeBottom3.id = R.id.calendar_shape_bottom3
    calendarShapeBottom3.setBackgroundResource(R.drawable.shape_bottom_round_corner_white_alpha2_4dp)
    constraintSet.constrainHeight(R.id.calendar_shape_bottom3, 74.dip(context))
    constraintSet.constrainWidth(R.id.calendar_shape_bottom3, 74.dip(context))
    // Top and bottom are both tied here. Since 22 + 74 dp equals the 96 dp height, bottom3 exactly
    // fills the space under the strip and ends at the badge's bottom edge.
    constraintSet.connect(R.id.calendar_shape_bottom3,
      ConstraintSet.TOP, R.id.calendar_shape_top, ConstraintSet.BOTTOM)
    constraintSet.connect(R.id.calendar_shape_bottom3,
      ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
    constraintSet.center(R.id.calendar_shape_bottom3,
      ConstraintSet.PARENT_ID, ConstraintSet.START, 0,
      ConstraintSet.PARENT_ID, ConstraintSet.END, 0,
      0.5F)
    addView(calendarShapeBottom3)

    val calendarShapeBottom2 = View(context)
    calendarShapeBottom2.id = R.id.calendar_shape_bottom2
    calendarShapeBottom2.setBackgroundResource(R.drawable.shape_bottom_round_corner_white_alpha1_4dp)
    // Only its top is tied, so its 72 dp height ends 2 dp above bottom3's bottom.
    constraintSet.constrainHeight(R.id.calendar_shape_bottom2, 72.dip(context))
    constraintSet.constrainWidth(R.id.calendar_shape_bottom2, 82.dip(context))
    constraintSet.connect(R.id.calendar_shape_bottom2,
      ConstraintSet.TOP, R.id.calendar_shape_top, ConstraintSet.BOTTOM)
    constraintSet.center(R.id.calendar_shape_bottom2,
      ConstraintSet.PARENT_ID, ConstraintSet.START, 0,
      ConstraintSet.PARENT_ID, ConstraintSet.END, 0,
      0.5F)
    addView(calendarShapeBottom2)

    val calendarShapeBottom1 = View(context)
    calendarShapeBottom1.id = R.id.calendar_shape_bottom1
    calendarShapeBottom1.setBackgroundResource(R.drawable.shape_bottom_round_corner_white_4dp)
    constraintSet.constrainHeight(R.id.calendar_shape_bottom1, 70.dip(context))
    constraintSet.constrainWidth(R.id.calendar_shape_bottom1, 86.dip(context))
    constraintSet.connect(R.id.calendar_shape_bottom1,
      ConstraintSet.TOP, R.id.calendar_shape_top, ConstraintSet.BOTTOM)
    constraintSet.center(R.id.calendar_shape_bottom1,
      ConstraintSet.PARENT_ID, ConstraintSet.START, 0,
      ConstraintSet.PARENT_ID, ConstraintSet.END, 0,
      0.5F)
    addView(calendarShapeBottom1)

    val calendarShapeBottomDate = TextView(context)
    calendarShapeBottomDate.id = R.id.calendar_shape_bottom_date
    calendarShapeBottomDate.textSize = 40F
    calendarShapeBottomDate.textColorResource = R.color.text_accent_color
    calendarShapeBottomDate.text = dayOfMonth.toString()
    // The digit typeface helper is given only the day-number label.
    TypefaceUtilsKt.setTypefaceDigits(listOf(calendarShapeBottomDate))
    constraintSet.constrainHeight(R.id.calendar_shape_bottom_date, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    constraintSet.constrainWidth(R.id.calendar_shape_bottom_date, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    // The day number sits 12 dp below the strip, near the top of the white area.
    constraintSet.connect(R.id.calendar_shape_bottom_date,
      ConstraintSet.TOP, R.id.calendar_shape_top, ConstraintSet.BOTTOM, 12.dip(context))
    constraintSet.center(R.id.calendar_shape_bottom_date,
      ConstraintSet.PARENT_ID, ConstraintSet.START, 0,
      ConstraintSet.PARENT_ID, ConstraintSet.END, 0,
      0.5F)
    addView(calendarShapeBottomDate)

    val calendarShapeBottomDayOfWeek = TextView(context)
    calendarShapeBottomDayOfWeek.id = R.id.calendar_shape_bottom_day_of_week
    calendarShapeBottomDayOfWeek.textSize = 10F
    calendarShapeBottomDayOfWeek.textColorResource = R.color.normal_text_less_dark
    calendarShapeBottomDayOfWeek.text = dayOfWeekName
    constraintSet.constrainHeight(R.id.calendar_shape_bottom_day_of_week, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    constraintSet.constrainWidth(R.id.calendar_shape_bottom_day_of_week, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    // The weekday is anchored 9 dp above bottom3's bottom, which is also the badge's bottom edge,
    // so it stays at the foot of the badge independent of the day number's height.
    constraintSet.connect(R.id.calendar_shape_bottom_day_of_week,
      ConstraintSet.BOTTOM, R.id.calendar_shape_bottom3, ConstraintSet.BOTTOM, 9.dip(context))
    constraintSet.center(R.id.calendar_shape_bottom_day_of_week,
      ConstraintSet.PARENT_ID, ConstraintSet.START, 0,
      ConstraintSet.PARENT_ID, ConstraintSet.END, 0,
      0.5F)
    addView(calendarShapeBottomDayOfWeek)

    // This must run last: it matches constraints to children by id, and children added after it
    // would get none.
    constraintSet.applyTo(this)
  }
}
