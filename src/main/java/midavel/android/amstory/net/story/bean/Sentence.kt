/*
 * Holds one ordered sentence of story text with its cover, role and sound ids, set through chained
 * setters. It derives display forms from the stored content: line-broken, tab-indented, or trimmed
 * with the text after its second character drawn at half size. Sorting uses order, and toJson
 * exports only part of the fields.
 */
package midavel.android.amstory.net.story.bean

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

class Sentence : Serializable, Comparable<Sentence> {
    var order: Int = 0
    // '*' in the stored text marks a line break
    var content: String = ""
        get() = if (!TextUtils.isEmpty(field)) field.replace(Regex("\\*"), "\r\n") else ""
    var readGuide: String? = null
    var coverUrl: String? = null
    var soundEffectId : Int = 0
    var roleId: Int = 0
    var isSelected: Boolean = false

    /**
     * Adds four tabs at the start and after each line break, so "a\r\nb" becomes
     * "\t\t\t\ta\r\n\t\t\t\tb".
     */
    fun getIndentContent(): String = "\t\t\t\t" + if (!TextUtils.isEmpty(content)) content.replace(Regex("\r\n"), "\r\n\t\t\t\t") else ""
    fun getStyleContent(): SpannableStringBuilder {
        val content = this.content
        content.let {
            // Strips characters at or below a space from both ends, so "  ab cd " yields "ab cd".
            // Empty or all-blank content yields an empty builder.
            var startIndex = 0
            var endIndex = content.length - 1
            var startIndexFound = false
            for (index in startIndex..endIndex) {
                var match = false
                if (!startIndexFound) {
                    match = content[index] <= ' '
                } else {
                    match = content[endIndex] <= ' '
                }
                if (startIndexFound) {
                    if (!match) {
                        break
                    }
                    endIndex--
                } else {
                    if (!match) {
                        startIndexFound = true
                    } else {
                        startIndex++
                    }
                }
            }

            val result = content.subSequence(startIndex, endIndex + 1).toString()
            val ssb = SpannableStringBuilder(result)

            // Text from index 2 onward is drawn at half size, so in "ab cd" only "ab" keeps full
            // size.
            if (result.length > 2) {
                ssb.setSpan(RelativeSizeSpan(0.5f), 2, result.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return ssb
        }
    }

    /**
     * readGuide, soundEffectId, roleId and isSelected are not written, and content goes out with
     * its line breaks already substituted.
     */
    fun toJson(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("order", order)
            obj.put("content", content)
            obj.put("coverUrl", coverUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj
    }

    companion object {
        @JvmStatic
        fun builder() = Sentence()
    }

    fun order(value: Int): Sentence {
        order = value
        return this
    }

    fun content(value: String): Sentence {
        content = value
        return this
    }

    fun readGuide(value: String): Sentence {
        readGuide = value
        return this
    }

    fun coverUrl(value: String): Sentence {
        coverUrl = value
        return this
    }

    fun soundEffectId(value: Int): Sentence {
        soundEffectId = value
        return this
    }

    fun roleId(value: Int): Sentence {
        roleId = value
        return this
    }

    fun isSelected(value: Boolean): Sentence {
        isSelected = value
        return this
    }

    override fun compareTo(other: Sentence): Int {
        // Sorts in ascending order: 3 compared with 5 gives -2.
        return this.order - other.order
    }

    fun build(): Sentence {
        return this
    }
}
