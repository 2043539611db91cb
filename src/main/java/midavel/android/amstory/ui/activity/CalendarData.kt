/*
 * Holds one calendar day's count, date, unlock, finish and check state.
 */
package midavel.android.amstory.ui.activity

data class CalendarData constructor(val dayCount: Int,val date:String,val unlock:Boolean, val finish:Boolean,var check:Boolean)
