/*
 * Renders one 56dp day cell of a reading-plan calendar list and handles taps on it. render fills
 * the day count, date, finish mark and selection mark from its CalendarData. Tapping a cell writes
 * the tapped day into the shared currentDay LiveData. It also rewrites the check flag of every
 * entry in the shared calendarList, so one item's click changes the selection shown by all the
 * others.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.dip

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import zlc.season.yaksa.YaksaItem

class ReadPlanCalendarItem(
  val context: Context, val calendar: CalendarData,
  val currentDay: MutableLiveData<Int>,
  val calendarList: MutableLiveData<List<CalendarData>>
) : YaksaItem {
  override fun xml() = R.layout.item_read_plan_calendar

  override fun render(position: Int, holder: View) {
    holder.findViewById<TextView>(R.id.readPlanCalendarDayCount).apply {
      text = calendar.dayCount.toString()
    }
    holder.findViewById<TextView>(R.id.readPlanCalendarDate).apply {
      text = calendar.date
    }
    holder.findViewById<View>(R.id.readPlanCalendarFinishMark).apply {
      changeVisibility(calendar.finish)
    }
    holder.findViewById<View>(R.id.readPlanCalendarSelectMark).apply {
      changeVisibility(calendar.check)
    }
    holder.setBackgroundResource(R.drawable.bg_v4)
    // The first cell gets a 14dp start margin and every cell a 3dp end margin, so the cells sit
    // 3dp apart after a 14dp lead-in.
    val params = ViewGroup.MarginLayoutParams(dip(56), dip(56))
    if (position == 0) {
      params.marginStart = dip(14)
      params.marginEnd = dip(3)
    } else {
      params.marginStart = 0
      params.marginEnd = dip(3)
    }
    holder.layoutParams = params
    holder.setOnClickListener {
      currentDay.value = calendar.dayCount
      // Tapping day 3, for example, sets check to true only on entries whose dayCount is 3 and to
      // false on all the rest.
      calendarList.value?.forEach {
        it.check = it.dayCount == calendar.dayCount
      }
      // Reassigning the same list notifies observers, which changing its elements in place does
      // not do.
      calendarList.value = calendarList.value
    }
  }

  /**
   * Content is always reported as changed, so the item is rendered again on every update.
   */
  override fun areContentTheSame(other: YaksaItem?): Boolean {
    return false
  }

  override fun equals(other: Any?): Boolean {
    // Equality looks only at the CalendarData; the context and both LiveData are ignored.
    val item = other as? ReadPlanCalendarItem ?: return false
    return calendar == item.calendar
  }

  override fun hashCode(): Int {
    var result = context.hashCode()
    result = 31 * result + calendar.hashCode()
    result = 31 * result + currentDay.hashCode()
    result = 31 * result + calendarList.hashCode()
    return result
  }
}
