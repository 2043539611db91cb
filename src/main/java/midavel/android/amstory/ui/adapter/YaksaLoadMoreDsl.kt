/*
 * Adds paged loading to the Yaksa common state DSL. When the base class sets up the layout
 * manager, a scroll listener and an adapter data observer are attached. Once scrolling stops with
 * the last item in view and more pages remain, the listener flags a load and calls the onLoadMore
 * block with the next page. A later data change that leaves items in the adapter clears the flag.
 * The counters start at page 1 of 1, so setPage must report more pages before any load fires.
 */
package midavel.android.amstory.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import zlc.season.yaksa.YaksaCommonStateAdapter
import zlc.season.yaksa.YaksaCommonStateDsl

class YaksaLoadMoreDsl(adapter: YaksaCommonStateAdapter) : YaksaCommonStateDsl(adapter) {

    companion object {
        /**
         * A load fires when last visible position + 2 > itemCount, which happens only once the
         * last item is visible. With 20 items, position 19 gives 21 > 20 and triggers, while
         * position 18 gives 20 and does not.
         */
        const val LOAD_MORE_ITEM_SLOP: Int = 2
    }

    /**
     * True while a requested page is pending, so the listener does not ask again until the data
     * observer clears it.
     */
    private var loadMore: Boolean = false

    private var isRefresh: Boolean = false

    private var totalPage: Int = 1

    private var currentPage: Int = 1

    private var loadMoreBlock: ((page: Int) -> Unit)? = null

    /**
     * Reused buffer for the staggered grid's per-span last positions, created on first use with
     * that layout's span count.
     */
    private var lastScrollPositions: IntArray? = null


    fun onLoadMore(block: (page: Int) -> Unit) {
        this.loadMoreBlock = block
    }

    /**
     * The listener advances currentPage itself on each load, so this sets the starting point and
     * the total that goes with the data.
     */
    fun setPage(currentPage: Int, totalPage: Int) {
        this.currentPage = currentPage
        this.totalPage = totalPage
    }

    enum class LayoutManagerType {
        LINEAR, GRID, STAGGERED_GRID
    }

    override fun initLayoutManager(target: RecyclerView, type: Int) {
        super.initLayoutManager(target, type)
        //滚动监听
        target.addOnScrollListener(processMoreListener)
        this.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                update()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                update()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                update()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                update()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                update()
            }

            // Flags are cleared only when the adapter holds items. A change that leaves it empty
            // keeps loadMore set, and no further page is requested.
            private fun update() {
                if (adapter.itemCount > 0) {
                    if (isRefresh) isRefresh = false
                    if (loadMore) loadMore = false
                }
            }

        })
    }

    /**
     *
     * recycle view 滚动监听
     *
     */
    private val processMoreListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            // Acting only on the change to SCROLL_STATE_IDLE runs the check once when scrolling
            // settles, not on every scroll step.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //没有布局管理器或者正在刷新
                if (recyclerView.layoutManager == null || isRefresh) return
                //当前数据总项数
                val itemCount = adapter.itemCount
                //列表不滚动并且当前没有加载更多任务执行，判断最后一项
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMore &&
                    getLastVisibleItemPosition(recyclerView.layoutManager!!) + LOAD_MORE_ITEM_SLOP > itemCount
                ) {
                    //单独处理，是否没有更多
                    if (totalPage > currentPage) {
                        // Setting the flag before calling the block keeps later idle events from
                        // requesting the same page twice. The prefix ++ passes the new value, so
                        // with currentPage 1 and totalPage 3 the block gets 2.
                        loadMore = true
                        loadMoreBlock?.let { it(++currentPage) }
                    } else {
                        loadMore = false
                    }
                }
            }
        }

    /**
     * Maps the layout manager to its last visible adapter position; any other layout manager type
     * throws.
     */
    private fun getLastVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        val layoutManagerType: LayoutManagerType
        when (layoutManager) {
            is LinearLayoutManager -> layoutManagerType = LayoutManagerType.LINEAR
            is GridLayoutManager -> layoutManagerType = LayoutManagerType.GRID
            is StaggeredGridLayoutManager -> layoutManagerType = LayoutManagerType.STAGGERED_GRID
            else -> throw RuntimeException(
                "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager"
            )
        }

        return when (layoutManagerType) {
            LayoutManagerType.LINEAR -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            LayoutManagerType.GRID -> (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            // Each staggered span reports its own last visible position, and the largest of them
            // counts as the last visible item.
            LayoutManagerType.STAGGERED_GRID -> {
                val staggeredGridLayoutManager = layoutManager as StaggeredGridLayoutManager
                var lastScrollPositions: IntArray? = lastScrollPositions
                if (lastScrollPositions == null) {
                    lastScrollPositions = IntArray(staggeredGridLayoutManager.spanCount)
                    this.lastScrollPositions = lastScrollPositions
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastScrollPositions)
                findMax(lastScrollPositions)
            }
            else -> -1
        }
    }

    /**
     * Returns the largest entry, e.g. 17 for [15, 17].
     */
    private fun findMax(lastPositions: IntArray): Int {
        var max = Int.MIN_VALUE
        for (position in lastPositions) {
            if (position > max) {
                max = position
            }
        }
        return max
    }
}
