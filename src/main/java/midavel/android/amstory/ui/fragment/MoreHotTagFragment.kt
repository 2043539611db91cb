package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.WorkTagAdapter
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.holder.WorkTagItemHolder
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.NetTagHandlerV4
import midavel.android.amstory.net.story.bean.TagRelation
import midavel.android.amstory.ui.activity.TagActivityV4
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.app.Activity
import android.os.Bundle

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.trello.rxlifecycle3.android.FragmentEvent
import com.umeng.analytics.MobclickAgent

import java.util.HashMap

class MoreHotTagFragment : BaseFragment() {
    private val adapter by lazy {
        WorkTagAdapter(context).apply {
            setRecItemClick(object : RecyclerItemCallback<TagRelation, WorkTagItemHolder>() {
                override fun onItemClick(
                    position: Int,
                    model: TagRelation?,
                    tag: Int,
                    holder: WorkTagItemHolder?
                ) {
                    // Opens the tag page for the tapped tag, then logs the tag id as a string
                    // under the TAG_searchTag event.
                    Router.newIntent(this@MoreHotTagFragment.context as Activity?)
                        .to(TagActivityV4::class.java)
                        .putInt(TagActivityV4.STATIC_TAG, model!!.id)
                        .launch()
                    val hashMap: Map<String, String> = HashMap()
                    (hashMap as HashMap<String, String>)["tagId"] = model.id.toString()
                    MobclickAgent.onEvent(activity, TAG + "_searchTag", hashMap)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_simple_xrecycler_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecycler()
        // Page 0 is the first page; loading it replaces whatever the adapter held.
        searchData(0)
    }

    private fun initRecycler() {
        val recyclerView =
            requireView().findViewById<XRecyclerContentLayout>(R.id.content).recyclerView
        recyclerView.adapter = adapter
        recyclerView.verticalLayoutManager(context)
        // Pull-to-refresh restarts from page 0, and load-more asks for the page the list reports.
        recyclerView.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
                searchData(0)
            }

            override fun onLoadMore(page: Int) {
                searchData(page)
            }
        })
        XRecyclerViewStateViewKit.setStateView(
            context,
            requireView().findViewById(
                R.id.content
            ),
            null,
            "目前还没有相关的故事，搜搜别的吧~"
        )
    }

    /**
     * Page 0 replaces the adapter data and other pages append to it. The request is dropped once
     * the fragment is destroyed. Request errors are only printed, so the view stays as it was.
     */
    fun searchData(page: Int) {
        NetTagHandlerV4.instance
            .getHotWorkTagByPage(page, LIMIT)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .standardNetRequestThreadTransfer(
                { bean: HttpBean<List<TagRelation>> ->
                    if (bean.checkResultValid()) {
                        if (bean.count == 0) {
                            requireView().findViewById<XRecyclerContentLayout>(
                                R.id.content
                            ).showEmpty()
                        }
                        if (page == 0) {
                            adapter.setData(bean.obj)
                        } else {
                            adapter.addData(bean.obj)
                        }
                        // The page count comes from the server's total count and LIMIT, so the
                        // list knows which page it is on out of how many.
                        requireView().findViewById<XRecyclerContentLayout>(R.id.content)
                            .recyclerView.setPage(
                                page,
                                DataPageUtil.getTotalPage(bean.count, LIMIT)
                            )
                        requireView().findViewById<XRecyclerContentLayout>(R.id.content).showContent()
                    } else if (page == 0) {
                        requireView().findViewById<XRecyclerContentLayout>(R.id.content).showError()
                    }
                },
                Throwable::printStackTrace
            )
    }

    companion object {
        /**
         * Page size for every request, also used to turn the total count into a page count.
         */
        private const val LIMIT = 10
    }
}
