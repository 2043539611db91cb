/*
 * Shows a bottom sheet whose rows come from popup items. setData stores the item list, and each
 * show call builds a fresh vertical LinearLayout, adds every item's rendered view with its own
 * layout params, and sets that layout as the content. Items must therefore be set before show, and
 * a later setData call only takes effect on the next show.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.resetBehavior

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.google.android.material.bottomsheet.BottomSheetDialog

class EnhancedCustomPopupView : BottomSheetDialog {

    companion object {
        @JvmField
        val ID = R.id.linearLayout
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    private lateinit var container: LinearLayout
    /**
     * setData copies items into this list, and it is read only when show builds the rows.
     */
    private val viewList: MutableList<EnhanceCustomPopupViewBaseItem> = mutableListOf()

    private fun init(context: Context) {
        container = LinearLayout(context)
        container.id = ID
        container.orientation = LinearLayout.VERTICAL
        initView()
        setContentView(container)
        // This runs after setContentView, so the container is already inside the sheet when
        // resetBehavior receives it.
        resetBehavior(container)
    }

    private fun initView() {
        val inflater = LayoutInflater.from(context)
        viewList.forEach {
            container.addView(it.render(inflater), it.layoutParam())
        }
    }

    fun setData(itemList: List<EnhanceCustomPopupViewBaseItem>): EnhancedCustomPopupView {
        viewList.clear()
        viewList.addAll(itemList)
        return this@EnhancedCustomPopupView
    }


    override fun show() {
        init(context)
        super.show()
    }
}
