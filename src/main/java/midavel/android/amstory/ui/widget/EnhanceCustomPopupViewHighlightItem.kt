/*
 * Builds one clickable text row for the popup: render inflates the highlight layout as a TextView,
 * fills in displayText and forwards taps to click, and layoutParam gives it full width and a
 * dip(54) height.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class EnhanceCustomPopupViewHighlightItem(
    private val displayText: String,
    val click: ((View) -> Unit)?
) : EnhanceCustomPopupViewBaseItem {


    override fun viewType(): EnhanceCustomPopupViewItemType {
        return EnhanceCustomPopupViewItemType.VIEW_TYPE_HIGHLIGHT_ITEM
    }

    override fun render(inflater: LayoutInflater): View {
        val view =
            inflater.inflate(R.layout.view_enhanced_custom_popup_highlight, null, false) as TextView
        view.text = displayText
        // The listener is set even when click is null, so the row still takes taps but does
        // nothing with them.
        view.setOnClickListener {
            click?.invoke(it)
        }
        return view
    }

    override fun layoutParam(): ViewGroup.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(54))
    }
}
