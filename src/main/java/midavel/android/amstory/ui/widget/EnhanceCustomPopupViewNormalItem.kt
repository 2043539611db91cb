/*
 * Builds one plain text row for the popup: render inflates a TextView, sets displayText and
 * forwards taps to click, and layoutParam gives it full width and a dip(54) height.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class EnhanceCustomPopupViewNormalItem(
    private val displayText: String,
    val click: ((View) -> Unit)?
) : EnhanceCustomPopupViewBaseItem {

    override fun viewType(): EnhanceCustomPopupViewItemType {
        return EnhanceCustomPopupViewItemType.VIEW_TYPE_NORMAL_ITEM
    }

    override fun render(inflater: LayoutInflater): View {
        // The cast assumes the layout's root is a TextView, and a null click leaves the row
        // clickable but inert.
        val view =
            inflater.inflate(R.layout.view_enhanced_custom_popup_normal, null, false) as TextView
        view.text = displayText
        view.setOnClickListener {
            click?.invoke(it)
        }
        return view
    }

    override fun layoutParam(): ViewGroup.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(54))
    }
}
