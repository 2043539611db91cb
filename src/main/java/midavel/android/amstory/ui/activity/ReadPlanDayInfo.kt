/*
 * Holds one plan day's future/today flags and its optional stories.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.net.readplan.bean.StoriesBean

data class ReadPlanDayInfo(
  val isFuture: Boolean,
  val isToday: Boolean,
  val storyList: List<StoriesBean>?
)
