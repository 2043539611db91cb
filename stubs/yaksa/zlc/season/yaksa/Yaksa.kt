// Stand-in for Yaksa (zlc.season.yaksa), a RecyclerView DSL: linear { } and grid { }.
package zlc.season.yaksa

import androidx.recyclerview.widget.RecyclerView

/** Shows a vertical (or orientation(..)) list on this RecyclerView, filled by [block]. */
fun RecyclerView.linear(block: YaksaCommonStateDsl.() -> Unit) =
        linear({ YaksaCommonStateAdapter() }, { YaksaCommonStateDsl(it) }, false, block)

/** As linear { }, with the row type T named by the caller (linear<T> { }). */
@Suppress("UNUSED_TYPE_PARAMETER")
fun <T> RecyclerView.linear(reverse: Boolean = false, block: YaksaCommonStateDsl.() -> Unit) =
        linear({ YaksaCommonStateAdapter() }, { YaksaCommonStateDsl(it) }, reverse, block)

/** As linear { }, with the caller's own adapter and DSL (e.g. one that adds load-more). */
fun <D : YaksaCommonStateDsl> RecyclerView.linear(
        adapterBlock: () -> YaksaCommonStateAdapter,
        dslBlock: (YaksaCommonStateAdapter) -> D,
        reverse: Boolean,
        block: D.() -> Unit
) {
    val dsl = dslBlock(adapterBlock())
    dsl.reverse = reverse
    dsl.block()
    dsl.initLayoutManager(this, YaksaCommonStateDsl.TYPE_LINEAR)
}

/** Shows a grid of spanCount(..) columns on this RecyclerView, filled by [block]. */
fun RecyclerView.grid(block: YaksaCommonStateDsl.() -> Unit) {
    val dsl = YaksaCommonStateDsl(YaksaCommonStateAdapter())
    dsl.block()
    dsl.initLayoutManager(this, YaksaCommonStateDsl.TYPE_GRID)
}

// Top-level forms of the section functions, for files that import them by name; inside
// linear { } and grid { } the DSL's own members are the ones called.
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <T> YaksaCommonStateDsl.renderItemsByDsl(dataSource: List<T>, firstComposite: Boolean = false, block: YaksaItemDsl.(T) -> Unit) =
        this.renderItemsByDsl(dataSource, firstComposite, block)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <T> YaksaCommonStateDsl.renderHeadersByDsl(dataSource: List<T>, firstComposite: Boolean = false, block: YaksaItemDsl.(T) -> Unit) =
        this.renderHeadersByDsl(dataSource, firstComposite, block)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun <T> YaksaCommonStateDsl.renderItems(dataSource: List<T>, firstComposite: Boolean = false, block: (T) -> YaksaItem) =
        this.renderItems(dataSource, firstComposite, block)
