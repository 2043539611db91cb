/*
 * A RecyclerView that asks for the next page when scrolling stops at the end of the list. The
 * scroll listener added in the constructor compares the last visible position with the adapter's
 * item count. While pages remain and no load is pending, it sets a busy flag and passes the
 * incremented page number to onLoadMore. The caller must call setUpPage after each load to clear
 * the flag, or no further page is requested.
 */
package midavel.android.amstory.ui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class JustLoadMoreRecyclerView : RecyclerView{

    companion object{
        /**
         * A load triggers when the last visible position plus this value exceeds the item count:
         * with 20 items, position 19 gives 21 > 20 and triggers, position 18 gives 20 and does
         * not.
         */
        const val LOAD_MORE_ITEM_SLOP = 2
    }

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    constructor(context: Context, attrs: AttributeSet?, defStyle:Int):super(context, attrs, defStyle) {
        addOnScrollListener(processMoreListener)
    }

    var onLoadMore:((page:Int)->Unit)? = null

    private var loadMore = false
    private var totalPage = 1
    private var currentPage = 1
    private var lastScrollPositions: IntArray? = null

    private val processMoreListener = object :OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            adapter ?: return
            recyclerView.layoutManager ?: return
            val count = adapter!!.itemCount
            // Only checked when scrolling settles to idle, and the loadMore flag blocks repeats
            // while a request is outstanding.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadMore && getLastVisibleItemPosition(recyclerView.layoutManager!!) + LOAD_MORE_ITEM_SLOP > count) {
                if (totalPage > currentPage) {
                    loadMore = true
                    // Pre-increment: currentPage advances before the callback, so with currentPage
                    // 1 and totalPage 3 the callback receives 2.
                    onLoadMore?.invoke(++currentPage)
                } else {
                    loadMore = false
                }
            }
        }
    }


    /**
     * For staggered grids, each span's last visible position is written into one reused array
     * sized to the span count, and the largest one is taken.
     */
    private fun getLastVisibleItemPosition(layoutManager: LayoutManager):Int{
        return when(layoutManager){
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                if (lastScrollPositions == null) {
                    lastScrollPositions = IntArray(layoutManager.spanCount)
                }
                layoutManager.findLastVisibleItemPositions(lastScrollPositions!!)
                return lastScrollPositions?.max() ?: 0
            }
            else -> -1
        }
    }


    /**
     * Records the paging state after a page arrives or on refresh, and clears the pending flag so
     * the next scroll to the end can request again.
     */
    fun setUpPage(currentPage:Int, totalPage:Int){
        this.currentPage = currentPage
        this.totalPage = totalPage
        this.loadMore = false
    }
}
