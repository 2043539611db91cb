// Stand-in for Yaksa (zlc.season.yaksa), a RecyclerView DSL: YaksaCommonStateAdapter.
package zlc.season.yaksa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows its headers, then the state row (when shown), then its items, then its footers. Each
 * change is dispatched through DiffUtil, using the items' equals and areContentTheSame.
 */
open class YaksaCommonStateAdapter : RecyclerView.Adapter<YaksaCommonStateAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class Row(val item: YaksaItem, val sectionPosition: Int)

    internal val headers = mutableListOf<YaksaItem>()
    internal var stateItem: YaksaItem? = null
    internal val items = mutableListOf<YaksaItem>()
    internal val footers = mutableListOf<YaksaItem>()

    private var rows: List<Row> = emptyList()

    private fun buildRows(): List<Row> {
        val result = mutableListOf<Row>()
        headers.forEachIndexed { i, item -> result.add(Row(item, i)) }
        stateItem?.let { result.add(Row(it, 0)) }
        items.forEachIndexed { i, item -> result.add(Row(item, i)) }
        footers.forEachIndexed { i, item -> result.add(Row(item, i)) }
        return result
    }

    /** Recomputes the rows from the sections and tells the RecyclerView what changed. */
    internal fun update() {
        val old = rows
        val new = buildRows()
        rows = new
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                    old[oldPosition].item == new[newPosition].item
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                    old[oldPosition].sectionPosition == new[newPosition].sectionPosition &&
                            old[oldPosition].item.areContentTheSame(new[newPosition].item)
        }).dispatchUpdatesTo(this)
    }

    internal fun spanSizeAt(position: Int): Int = rows[position].item.gridSpanSize()

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].item.xml()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        row.item.render(row.sectionPosition, holder.itemView)
    }
}
