/*
 * Binds one answer option into a list row: it shows the option's text, passes that text to the
 * click callback on tap, picks a background from its flag and spaces rows by their position.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import zlc.season.yaksa.YaksaItem

class QuestionItem(
    val pair: InnerPair<String, Boolean>,
    val size: Int,
    val clickContent: (String) -> Unit
) : YaksaItem {
    override fun render(position: Int, view: View) {
        view.findViewById<TextView>(R.id.answerContent).text = pair.first
        view.findViewById<TextView>(R.id.answerContent).setOnClickListener {
            clickContent.invoke(pair.first)
        }
        // A true flag selects the green rounded background; false selects the grey 1dp stroke.
        view.findViewById<TextView>(R.id.answerContent).setBackgroundResource(
                when (pair.second) {
                    true -> R.drawable.shape_round_corner_green_transparent
                    false -> R.drawable.shape_stroke_grey_1dp
                }
        )
        // Every row is 46dp tall with 32dp side margins, but only rows before the last get a 16dp
        // bottom margin; with size 3, positions 0 and 1 get it and position 2 does not.
        if (position != size - 1)
            view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 46.dip()).apply {
                marginStart = 32.dip()
                marginEnd = 32.dip()
                bottomMargin = 16.dip()
            }
        else view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 46.dip()).apply {
            marginStart = 32.dip()
            marginEnd = 32.dip()
        }
    }

    override fun equals(other: Any?): Boolean {
        return pair == (other as? QuestionItem)?.pair
    }

    /**
     * Returns false for any other item, so no item is ever reported as having unchanged content.
     */
    override fun areContentTheSame(other: YaksaItem?): Boolean = false

    override fun hashCode(): Int {
        var result = pair.hashCode()
        result = 31 * result + size
        result = 31 * result + clickContent.hashCode()
        return result
    }

    override fun xml(): Int = R.layout.item_read_plan_answer

}
