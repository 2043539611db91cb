/*
 * Contract for popup items: each reports its item type and layout params and builds its own view
 * from an inflater.
 */
package midavel.android.amstory.ui.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface EnhanceCustomPopupViewBaseItem {
    fun viewType(): EnhanceCustomPopupViewItemType
    fun layoutParam(): ViewGroup.LayoutParams
    fun render(inflater: LayoutInflater): View
}
