/*
 * Monthly bill record whose date and two totals default to an empty string and zero.
 */
package midavel.android.amstory.net.readingleader

data class BillVo(val dateKey: String = "",//账单记录日期，格式yyyy-MM
                  val presentation: Int = 0, //预估分发总额
                  val total: Int = 0)//实际分发总额
