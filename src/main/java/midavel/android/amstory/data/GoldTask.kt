/*
 * Describes a gold task whose destination is kept as a JSON string and turned into a Destination
 * only when asked for.
 */
package midavel.android.amstory.data

import midavel.android.amstory.entity.push.Destination
import com.google.gson.Gson

data class GoldTask(
        val id: Int = 0,
        val title: String = "",
        val rewardRuleId: Int = 0,
        val destination: String = "",
        val refreshType: String = "",
        val createTime: String = "",
        val description: String = ""
) {
    companion object {
        const val ONCE = "ONCE"
        const val DAILY = "DAILY"
        const val WEEKLY = "WEEKLY"
        const val MONTHLY = "MONTHLY"
    }
    /**
     * Parses again on every access with a new Gson, and yields null instead of throwing when the
     * JSON cannot be parsed.
     */
    val transDestination: Destination? get() {
        try {
            return Gson().fromJson(destination, Destination::class.java)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
