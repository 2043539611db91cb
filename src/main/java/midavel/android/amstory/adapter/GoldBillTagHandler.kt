/*
 * Turns each user element with an id attribute in bill HTML into a bold, 18dip, white, tappable
 * span that opens OthersActivity for that user. CustomHtml calls handleTag once when a tag opens
 * and once when it closes. The open call records where the element's text starts and reads its id.
 * The close call styles the range from that start to the current end of the output. The two fields
 * carry this state between the calls, so one handler serves one parse at a time.
 */
package midavel.android.amstory.adapter

import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.utils.CustomHtml

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View

import org.xml.sax.Attributes

class GoldBillTagHandler(private val context: Context) : CustomHtml.TagHandler {

    /**
     * The id is kept from the open tag until the span is tapped. It is read when the tap happens,
     * not when the tag closes.
     */
    private var userId: String = ""
    private var start: Int = 0

    override fun handleTag(open: Boolean, tag: String, output: Editable, attrs: Attributes) {
        when (tag.toLowerCase()) {
            "user" -> {
                if (open) {
                    // The element's text has not been appended yet, so this length is where that
                    // text will start.
                    start = output.length
                    //需要获取属性列表，并进行处理，然后对整句进行处理
                    for (i in 0 until attrs.length) {
                        if (attrs.getLocalName(i) == "id") {
                            userId = attrs.getValue(i)
                        }
                    }
                } else {
                    val end = output.length
                    //对做粗体处理
                    output.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //做字体大小处理
                    output.setSpan(AbsoluteSizeSpan(18, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //添加点击事件
                    output.setSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // Only a non-empty, all-digit id is launched, and anything else makes
                            // the tap do nothing. The context must be an Activity, or the cast
                            // throws when the tap happens.
                            if (!TextUtils.isEmpty(userId) && TextUtils.isDigitsOnly(userId)) {
                                Router.newIntent(context as Activity)
                                        .to(OthersActivity::class.java)
                                        .putInt("otherId", userId.toInt())
                                        .launch()
                            }
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //最后把字体改为白色
                    output.setSpan(ForegroundColorSpan(Color.WHITE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            else -> {
                // Every other tag is only logged and gets no styling.
                Log.e("MAIN_TAG-->", "$tag--不做处理")
            }
        }
    }

}
