/*
 * Shows the works of one tag as a three-column grid that loads page by page. initData reads the
 * tag id and the work-list type from the fragment arguments, builds the grid and then requests
 * page 0. The load-more callback requests later pages through the same loadData. Each page
 * response either replaces the adapter data (page 0) or is appended to it, and the grid is told
 * the current page and the total page count.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.NetTagHandlerV4
import midavel.android.amstory.ui.activity.TagActivityV4
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.os.Bundle
import android.view.ViewGroup

import com.trello.rxlifecycle3.android.FragmentEvent

import kotlinx.android.synthetic.main.view_simple_xrecycler_content.*

/**
 * 标签作品列表
 */
class TagWorkListFragment : BaseFragment() {

    // Set only by initArgs; -1 remains when the fragment has no arguments bundle, while a bundle
    // without the key gives 0 from getInt.
    private var tagId = -1
    private var type = 0

    // Created on first access in initRecycler, which runs after initArgs, so it receives the tag
    // id from the arguments rather than -1.
    private val worksAdapter by lazy {
        TagWorkListAdapter(context, tagId)
    }

    companion object {
        @JvmField
        val STATIC_TAG : String = TagWorkListFragment::class.java.simpleName!!
        /**
         * Page size: 12 items fill four full rows of the three-column grid.
         */
        const val LIMIT = 12
    }

    override fun getLayoutId(): Int = R.layout.view_simple_xrecycler_content

    override fun initData(savedInstanceState: Bundle?) {
        initArgs()
        initRecycler()
        loadData(0)
    }

    private fun initRecycler() {
        content.recyclerView.layoutParams =
            (content.recyclerView.layoutParams as? ViewGroup.MarginLayoutParams)
                .also {
                    it?.marginStart = dip(4)
                    it?.marginEnd = dip(4)
                }
        content.recyclerView.gridLayoutManager(activity, 3)
        content.recyclerView.adapter = worksAdapter
        content.recyclerView.setRefreshEnabled(false)
        content.recyclerView.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
                loadData(0)
            }

            override fun onLoadMore(page: Int) {
                loadData(page)
            }

        })
        XRecyclerViewStateViewKit.setStateView(activity, content)
    }

    private fun loadData(page: Int) {
        // The request is disposed when the fragment reaches DESTROY, so its callbacks stop
        // reaching the view after that.
        NetTagHandlerV4.instance.getTagWork(page, LIMIT, tagId, type)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .standardNetRequestThreadTransfer({
                if (it.checkResultValid()) {
                    if (it.obj.isNotEmpty()) {
                        if (page == 0) worksAdapter.setData(it.obj) else worksAdapter.addData(it.obj)
                        content.recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count, LIMIT))
                    } else {
                        // An empty later page changes nothing; only an empty first page switches
                        // to the empty view.
                        if (page == 0) content.showEmpty()
                    }
                } else {
                    content.showError()
                    customToast(it.getErrorMessage("获取标签作品失败"))
                }
            }, {
                it.printStackTrace()
                customToast("获取标签作品异常")
            })
    }

    private fun initArgs() {
        tagId = arguments?.getInt(TagActivityV4.STATIC_TAG) ?: -1
        type = arguments?.getInt("WORK_LIST_TYPE") ?: 0
    }
}
