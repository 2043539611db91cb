/*
 * Supplies a full-width separator row for the popup: render inflates its layout, and layoutParam
 * gives the height, dip(4), that the container uses when it adds the view.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class EnhanceCustomPopupViewGroupDecorator : EnhanceCustomPopupViewBaseItem {


    override fun viewType(): EnhanceCustomPopupViewItemType {
        return EnhanceCustomPopupViewItemType.VIEW_TYPE_HIGHLIGHT_ITEM
    }

    override fun render(inflater: LayoutInflater): View {
        // The view is inflated without a parent, so the layout root's own size attributes are
        // dropped and layoutParam alone sizes it.
        return inflater.inflate(R.layout.view_enhanced_custom_popup_group_decorator, null, false)
    }

    override fun layoutParam(): ViewGroup.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(4))
    }
}
