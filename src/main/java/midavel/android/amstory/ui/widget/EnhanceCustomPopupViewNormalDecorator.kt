/*
 * Supplies a full-width one-line divider for the popup: render inflates its layout, and
 * layoutParam gives the height, dip(1), that the container uses when it adds the view.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class EnhanceCustomPopupViewNormalDecorator : EnhanceCustomPopupViewBaseItem {


    override fun viewType(): EnhanceCustomPopupViewItemType {
        return EnhanceCustomPopupViewItemType.VIEW_TYPE_NORMAL_ITEM
    }

    override fun render(inflater: LayoutInflater): View {
        // The view is inflated without a parent, so its size comes only from layoutParam.
        return inflater.inflate(R.layout.view_enhanced_custom_popup_normal_decorator, null, false)
    }

    override fun layoutParam(): ViewGroup.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(1))
    }
}
