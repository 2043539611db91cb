/*
 * Lists the gold tasks still to be done and routes the user to a task's target page when its go
 * button is tapped. initData wires the list's refresh and load-more listeners to loadData, and
 * onResume loads again each time the fragment shows. loadData fetches the full task list in a
 * single request, then fills the adapter or shows the empty or error state. A click tagged
 * TYPE_GOTO calls dispatchPushMessage, which reads the task's transDestination and launches a page
 * through PackageRouter.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.GoldBillTaskAdapter
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.PackageRouter
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.data.GoldTask
import midavel.android.amstory.holder.GoldBillHolder
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.ui.activity.InformationDetailActivity
import midavel.android.amstory.ui.activity.MainActivity
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.os.Bundle

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 金币任务列表界面
 */
class GoldBillTaskDetailFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.view_simple_xrecycler_content

    /**
     * Clicks with any tag other than TYPE_GOTO do nothing.
     */
    private val adapter by lazy {
        GoldBillTaskAdapter(context!!).apply {
            recItemClick = object : RecyclerItemCallback<GoldTask, GoldBillHolder>() {
                override fun onItemClick(
                    position: Int,
                    model: GoldTask,
                    tag: Int,
                    holder: GoldBillHolder?
                ) {
                    if (tag == GoldBillTaskAdapter.TYPE_GOTO) dispatchPushMessage(model)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // 每次界面显示时重新加载一次数据
        loadData(0)
    }

    private fun initRecyclerView() {
        requireView().findViewById<XRecyclerContentLayout>(R.id.content).run {
            recyclerView.run {
                verticalLayoutManager(context)
                adapter = this@GoldBillTaskDetailFragment.adapter
                setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
                    override fun onRefresh() {
                        loadData(0)
                    }

                    override fun onLoadMore(page: Int) {
                        loadData(page)
                    }
                })
            }
        }

        XRecyclerViewStateViewKit.setStateView(
            context,
            requireView().findViewById(R.id.content)
        )
    }

    private fun loadData(page: Int) {
        // No request is made when the view is not alive, since the result handlers look up views
        // with requireView.
        if (!viewAlive) return
        // The request carries no page or limit: each answer is the whole list, so it is set as the
        // last page and no further page is asked for.
        standardNetRequestThreadTransfer(
            NetGoldHandler.getInstance().getTodoGoldTasks(),
            { result ->
                if (checkResultValid(result)) {
                    // Page 0 replaces the rows and any other page appends them, the same as in the
                    // bill list.
                    if (page != 0) {
                        adapter.addData(result.obj)
                    } else {
                        if (result.obj.size != 0) {
                            adapter.setData(result.obj)
                        } else {
                            requireView().findViewById<XRecyclerContentLayout>(R.id.content)
                                .showEmpty()
                        }
                    }

                    requireView().findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setPage(
                        page, page
                    )
                } else {
                    // A failed later page leaves the list unchanged, and only page 0 shows the
                    // error state.
                    if (page == 0) requireView().findViewById<XRecyclerContentLayout>(R.id.content)
                        .showError()
                }
            }, {
                if (page == 0) requireView().findViewById<XRecyclerContentLayout>(R.id.content)
                    .showError()
                it.printStackTrace()
            })
    }


    fun dispatchPushMessage(model: GoldTask) {
        // Tasks without a destination are ignored, and destination types other than 1, 2 and 3
        // fall to the empty else branch.
        val transDestination = model.transDestination ?: return
        when (transDestination.destinationType) {
            /**
             * 目标页面：1：首页  2：app内的某个页面  3：资讯详情
             */
            1 -> PackageRouter.newIntent(context)
                .run {
                    // Type 1 opens MainActivity with MAIN_TAG set to "0".
                    to(MainActivity::class.java.name)
                    putString(MainActivity.MAIN_TAG, "0")
                    launch()
                }

            2 -> transDestination.apply {
                // Inside apply, extraField and content belong to transDestination. extraField is
                // parsed as a JSON object of string pairs, so {"id":"7"} becomes the extra id=7.
                val toMap = Gson().fromJson<Map<String, String>>(
                    extraField,
                    object : TypeToken<Map<String, String>>() {}.type
                )

                PackageRouter.newIntent(context)
                    .run {
                        // For type 2, content is used directly as the route target.
                        to(content)
                        // With no extras the destination is still launched.
                        toMap?.forEach {
                            // Looking up toMap[it.key] gives the same value as it.value.
                            putString(it.key, toMap[it.key])
                        }
                        launch()
                    }
            }
            // Type 3 passes the destination content under Discover.TAG and the task title under
            // "title" to InformationDetailActivity.
            3 -> PackageRouter.newIntent(context).run {
                to(InformationDetailActivity::class.java.name)
                putString(Discover.TAG, transDestination.content)
                putString("title", model.title)
                launch()
            }
            else -> {
            }
        }
    }
}
