/*
 * Applies fonts from assets to TextViews. Each Typeface is cached in a companion-object field, so
 * every instance shares it and the asset is read only on first use.
 */
package midavel.android.amstory.kit

import android.graphics.Typeface
import android.widget.TextView

class TypefaceUtilsKt {
    fun setTypeface(vararg textViews: TextView) {
        for (textView in textViews) {
            // The font is read through the first view's context, and an empty argument list reads
            // nothing.
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.context.assets, "fonts/custom_font.ttf")

            }
            textView.typeface = typeface
        }
    }

    /**
     * For with(TypefaceUtilsKt()) { arrayOf(a, b).setTypeface() }.
     */
    @JvmName("setTypefaceOfArray")
    fun Array<out TextView>.setTypeface() = this@TypefaceUtilsKt.setTypeface(*this)

    companion object {
        // This field is shared by all instances.
        private var typeface: Typeface? = null
        private var typefaceDigits : Typeface? = null

        // Works like setTypeface but for the digits font, and it needs no instance.
        fun setTypefaceDigits(textViews: List<TextView>) {
            for (textView in textViews) {
                if (typefaceDigits == null) {
                    typefaceDigits = Typeface.createFromAsset(textView.context.assets, "fonts/digits.ttf")
                }
                textView.typeface = typefaceDigits
            }
        }
    }
}
