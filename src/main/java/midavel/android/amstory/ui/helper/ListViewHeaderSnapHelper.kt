/*
 * Once attached to an AbsListView, this takes over its scroll listener. After a scroll settles
 * while row 0 is still the first visible row, it smoothly scrolls so that row ends up either fully
 * shown or fully hidden. mScrolled is set by onScroll, so an idle state without scrolling before
 * it does nothing.
 */
package midavel.android.amstory.ui.helper

import android.view.View
import android.widget.AbsListView

/**
 * 列表停止滚动时 将首项吸附为完全显示或完全隐藏
 */

open class ListViewHeaderSnapHelper {

    companion object {
        val TAG: String = ListViewHeaderSnapHelper::class.java.simpleName
    }

    private var mListView : AbsListView? = null
    private val mListener = object : AbsListView.OnScrollListener {

        var mScrolled: Boolean = false

        override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mScrolled && view != null) {
                // Reset so that each snap needs fresh scrolling first.
                mScrolled = false

                view.let {

                    if (it.firstVisiblePosition == 0) {

                        val child: View? = it.getChildAt(it.firstVisiblePosition)
                        var offset = 0
                        var scrollPos = 0
                        child?.let {
                            offset = it.measuredHeight / 2
                            scrollPos = it.top
                        }

                        // The child's top is zero or negative. If half or more of it is hidden,
                        // scroll by top plus height to hide it. Otherwise scroll by top to show
                        // it. For example, with a height of 100 and a top of -60, it scrolls 40
                        // and hides the row; with a top of -30, it scrolls -30 and shows the row.
                        if (Math.abs(scrollPos) >= offset ) {
                            scrollPos = scrollPos + 2 * offset
                        }

                        // Waits 200 ms, then animates over 500 ms.
                        it.postDelayed(Runnable { it.smoothScrollBy(scrollPos, 500) }, 200)

                    }

                }

            }
        }

        override fun onScroll(
            view: AbsListView?,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int
        ) {

            mScrolled = true
        }
    }


    fun attachToListView(listView: AbsListView) {
        // Attaching the same view again is ignored.
        if (listView == mListView) {
            return
        }

        mListView = listView

        mListView?.let {
            setupCallbacks()
        }
    }

    private fun setupCallbacks() {
        mListView?.let {
            // Replaces any scroll listener the view already had.
            it.setOnScrollListener(mListener)
        }
    }

}
