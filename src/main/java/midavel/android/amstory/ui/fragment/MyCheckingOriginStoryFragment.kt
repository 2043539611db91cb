/*
 * Shows a paged, pull-to-refresh list of original stories fetched by the stored user id, and opens
 * a tapped story unless its verified flag is 0. initData sets up the list view, attaches the click
 * callback to the adapter, then loads page 0. Refresh reloads page 0, while load-more requests
 * whatever page number the list passes in. Page 0 replaces the adapter data and later pages append
 * to it, and every request is bound to the fragment's DESTROY event.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.ui.activity.CreateOriginStoryActivityV4
import midavel.android.amstory.ui.adapter.MyOriginStoryCheckingAdapter
import midavel.android.amstory.ui.holder.MyCheckingOriginStoryHolder
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.os.Bundle

import androidx.core.os.bundleOf

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.trello.rxlifecycle3.android.FragmentEvent

import kotlinx.android.synthetic.main.view_simple_xrecycler_content.*

class MyCheckingOriginStoryFragment : BaseFragment() {

    companion object {
        /**
         * Count each page of data
         */
        const val LIMIT = 10
    }


    // Read once when the fragment is constructed, so a later change of user id does not affect
    // this instance.
    private val userId = SpUtils.getInstance().userId
    // Lazy, so the adapter and its activity argument are first taken in initView rather than at
    // construction.
    private val adapter by lazy { MyOriginStoryCheckingAdapter(activity) }

    override fun getLayoutId(): Int {
        return R.layout.view_simple_xrecycler_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initAdapter()
        loadData(0)
    }

    private fun initAdapter() {
        adapter.setRecItemClick(object : RecyclerItemCallback<OriginalStory, MyCheckingOriginStoryHolder>() {
            override fun onItemClick(position: Int, model: OriginalStory?, tag: Int, holder: MyCheckingOriginStoryHolder?) {
                // Both click tags open the same story
                when (tag) {
                    MyOriginStoryCheckingAdapter.CLICK_TYPE_NORMAL -> {
                        clickItem(model)
                    }
                    MyOriginStoryCheckingAdapter.CLICK_TYPE_FUNC_CHANGE -> {
                        clickItem(model)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    private fun clickItem(model: OriginalStory?) {
        // A story with verified 0 only shows a toast, while a null model falls through and
        // launches the editor with a null bundle value.
        if (model != null && model.verified == 0) {
            customToast("当前正在审核中~")
        } else {
            Router.newIntent(activity).to(CreateOriginStoryActivityV4::class.java).data(bundleOf(OriginalStory.TAG to model)).launch()
        }
    }

    private fun initView() {
        val layout = content
        val rec = layout.recyclerView
        rec.verticalLayoutManager(activity)
        rec.adapter = adapter
        rec.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
                loadData(0)
            }

            override fun onLoadMore(page: Int) {
                loadData(page)
            }
        })
        // Registers the empty and error state views that showEmpty and showError switch to.
        XRecyclerViewStateViewKit.setStateView(activity, content, null, "这里空空的哟～快去创作一个自己的小故事吧")
    }

    private fun loadData(page: Int) {
        // Offset is page times LIMIT, and this flowable is disposed once the fragment reaches
        // DESTROY.
        var flowable = NetOriginalStoryHandler.getInstance()
                .getAllUserStoryByUserIdByPageFlowable(userId, 0, page * LIMIT, LIMIT)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
        standardNetRequestThreadTransfer(flowable, { listHttpBean ->
            if (checkResultValid(listHttpBean)) {
                val list = listHttpBean.obj
                // Only page 0 resets the list or shows the empty state, so an empty later page
                // just appends nothing.
                if (page == 0) {
                    if (list.isEmpty()) {
                        content.showEmpty()
                    } else {
                        adapter.setData(list)
                    }
                } else {
                    adapter.addData(list)
                }
                val layout = content
                // Passes the current page and the total page count derived from the response count
                // and LIMIT.
                layout.recyclerView.setPage(page, DataPageUtil.getTotalPage(listHttpBean.count, LIMIT))
            } else {
                // Failures on later pages leave the already loaded items visible rather than
                // replacing them with the error view.
                if (page == 0) {
                    content.showError()
                }
            }
        },
                { throwable ->
                    if (page == 0) {
                        content.showError()
                    }
                    throwable.printStackTrace()
                })
    }


}
