// Stand-in for Yaksa (zlc.season.yaksa), a RecyclerView DSL: the item builder.
package zlc.season.yaksa

import android.view.View

/** Builds one row: xml(layout), then render { view -> } or renderX { position, view -> }. */
open class YaksaItemDsl {
    private var layoutRes = 0
    private var spanSize = 1
    private var renderBlock: (Int, View) -> Unit = { _, _ -> }

    fun xml(res: Int) {
        layoutRes = res
    }

    fun render(block: (View) -> Unit) {
        renderBlock = { _, view -> block(view) }
    }

    fun renderX(block: (Int, View) -> Unit) {
        renderBlock = block
    }

    fun gridSpanSize(size: Int) {
        spanSize = size
    }

    internal fun toItem(): YaksaItem {
        val res = layoutRes
        val span = spanSize
        val block = renderBlock
        return object : YaksaItem {
            override fun xml() = res
            override fun render(position: Int, view: View) = block(position, view)
            override fun gridSpanSize() = span
        }
    }
}

/** Builds the state row (empty or error hint); it is shown only while isShowStateItem(true). */
class YaksaStateItemDsl : YaksaItemDsl() {
    internal var show = false

    fun isShowStateItem(show: Boolean) {
        this.show = show
    }
}
