// Stand-in for Yaksa (zlc.season.yaksa), a RecyclerView DSL: YaksaCommonStateDsl.
package zlc.season.yaksa

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The receiver of linear { } and grid { }: fills the adapter's sections. A true firstComposite
 * replaces the section's rows, false appends to them.
 */
open class YaksaCommonStateDsl(val adapter: YaksaCommonStateAdapter) {

    companion object {
        const val TYPE_LINEAR = 0
        const val TYPE_GRID = 1
    }

    private var orientation = RecyclerView.VERTICAL
    private var spanCount = 1
    internal var reverse = false

    fun orientation(orientation: Int) {
        this.orientation = orientation
    }

    fun spanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    /** Gives [target] its layout manager (linear or grid, as [type] says) and the adapter. */
    open fun initLayoutManager(target: RecyclerView, type: Int) {
        target.layoutManager = if (type == TYPE_GRID) {
            GridLayoutManager(target.context, spanCount, orientation, reverse).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int) =
                            adapter.spanSizeAt(position).coerceIn(1, spanCount)
                }
            }
        } else {
            LinearLayoutManager(target.context, orientation, reverse)
        }
        target.adapter = adapter
    }

    private fun <T> build(dataSource: List<T>, block: YaksaItemDsl.(T) -> Unit): List<YaksaItem> =
            dataSource.map { YaksaItemDsl().apply { block(it) }.toItem() }

    private fun replaceOrAppend(section: MutableList<YaksaItem>, rows: List<YaksaItem>, firstComposite: Boolean) {
        if (firstComposite) section.clear()
        section.addAll(rows)
        adapter.update()
    }

    fun <T> renderHeadersByDsl(dataSource: List<T>, firstComposite: Boolean = false, block: YaksaItemDsl.(T) -> Unit) =
            replaceOrAppend(adapter.headers, build(dataSource, block), firstComposite)

    fun <T> renderItemsByDsl(dataSource: List<T>, firstComposite: Boolean = false, block: YaksaItemDsl.(T) -> Unit) =
            replaceOrAppend(adapter.items, build(dataSource, block), firstComposite)

    @JvmName("renderListItemsByDsl")
    fun <T> List<T>.renderItemsByDsl(firstComposite: Boolean = false, block: YaksaItemDsl.(T) -> Unit) =
            this@YaksaCommonStateDsl.renderItemsByDsl(this, firstComposite, block)

    fun <T> renderFootersByDsl(dataSource: List<T>, firstComposite: Boolean = false, block: YaksaItemDsl.(T) -> Unit) =
            replaceOrAppend(adapter.footers, build(dataSource, block), firstComposite)

    fun <T> renderItems(dataSource: List<T>, firstComposite: Boolean = false, block: (T) -> YaksaItem) =
            replaceOrAppend(adapter.items, dataSource.map(block), firstComposite)

    /** Sets up the state row from [data]; it is shown while the block says isShowStateItem(true). */
    fun <T> renderStateItemByDsl(data: T, block: YaksaStateItemDsl.(T) -> Unit) {
        val dsl = YaksaStateItemDsl().apply { block(data) }
        adapter.stateItem = if (dsl.show) dsl.toItem() else null
        adapter.update()
    }
}
