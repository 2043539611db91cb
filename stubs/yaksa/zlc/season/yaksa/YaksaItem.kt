// Stand-in for Yaksa (zlc.season.yaksa), a RecyclerView DSL: YaksaItem.
package zlc.season.yaksa

import android.view.View

/** One row of a Yaksa list: its layout, how to fill it, and how it compares for updates. */
interface YaksaItem {
    /** The layout resource of the row. */
    fun xml(): Int

    /** Fills the inflated row; position counts within the row's own section (headers, items, footers). */
    fun render(position: Int, view: View)

    /** Columns the row takes in a grid. */
    fun gridSpanSize(): Int = 1

    /** Whether [other], equal to this item, also shows the same content (then the row is not redrawn). */
    fun areContentTheSame(other: YaksaItem?): Boolean = false
}
