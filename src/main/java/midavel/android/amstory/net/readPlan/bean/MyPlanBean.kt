/*
 * Gson fills this plan's properties from the JSON keys named in SerializedName. showEndTimeDisplay
 * asks isPlanExpired about the given date, then shows either the end time or an in-progress label
 * and colours the TextView to match.
 */
package midavel.android.amstory.net.readplan.bean

import midavel.android.amstory.R
import midavel.android.amstory.kit.getColorCompat

import android.widget.TextView

import com.google.gson.annotations.SerializedName

import java.text.SimpleDateFormat
import java.util.Date

import org.jetbrains.anko.textColor

data class MyPlanBean(
        @SerializedName("list_pic") var listPic: String? = null,
        @SerializedName("plan_day") var planDay: Int = 0,
        @SerializedName("create_time") var createTime: String? = null,
        @SerializedName("end_time") var endTime: String? = null,
        @SerializedName("plan_name") var planName: String? = null,
        @SerializedName("plan_id") var planId: Int = 0){
        fun isPlanExpired(date: Date): Boolean {
                return try {
                        val df = SimpleDateFormat("yyyy-MM-dd")
                        // endTime parses to midnight at the start of that day, so any later moment
                        // on the end day already counts as expired.
                        val dateExpired = df.parse(endTime)
                        date.after(dateExpired)
                } catch (e: Exception) {
                        false
                }
        }

        fun showEndTimeDisplay(textView: TextView, date: Date) {
                if (isPlanExpired(date)) {
                        textView.text = "结束于$endTime"
                        textView.textColor = textView.context.getColorCompat(R.color.normal_text_less_dark)
                } else {
                        textView.text = "进行中"
                        textView.textColor = textView.context.getColorCompat(R.color.text_accent_color)
                }
        }
}
