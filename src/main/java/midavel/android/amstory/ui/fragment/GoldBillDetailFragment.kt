/*
 * Shows the user's gold bill as a paged list, reloads the first page on every resume, and lets the
 * user claim gold from a row. initData builds the list through initRecyclerView, whose refresh and
 * load-more listeners both call loadData. loadData fetches pages of LIMIT rows, then replaces or
 * appends them. A click tagged TYPE_GET_GOLD goes to updateGoldBillStatus, which claims the
 * reward, redraws the row and posts a ReceiveRewardEvent. The headerExist flag is shared by
 * addInfoHeader and the scroll listener.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.GoldBillAdapter
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.holder.GoldBillHolder
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.dip
import midavel.android.amstory.kit.getColorCompat
import midavel.android.amstory.kit.getErrorMessage
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.gold.NetGoldHandler
import midavel.android.amstory.ui.activity.ReceiveRewardEvent
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import org.greenrobot.eventbus.EventBus

/**
 * 金币账单详情界面
 */
class GoldBillDetailFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.view_simple_xrecycler_content

    /**
     * Built on first use, which is in initRecyclerView, so the context must already be attached.
     * Clicks with any tag other than TYPE_GET_GOLD are ignored.
     */
    private val adapter by lazy {
        GoldBillAdapter(context!!).apply {
            recItemClick = object : RecyclerItemCallback<GoldBill, GoldBillHolder>() {
                override fun onItemClick(
                    position: Int,
                    model: GoldBill,
                    tag: Int,
                    holder: GoldBillHolder?
                ) {
                    if (tag == GoldBillAdapter.TYPE_GET_GOLD) updateGoldBillStatus(position, model)
                }
            }
        }
    }

    companion object {
        private const val LIMIT = 10
    }
    /**
     * This flag is true only between addInfoHeader and the first fast downward scroll, so the
     * header is removed at most once.
     */
    private var headerExist = false

    override fun initData(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // 每次界面显示时重新加载一次数据
        loadData(0)
    }

    private fun initRecyclerView() {
        // The run block returns the inner XRecyclerView, so the scroll listener and header below
        // attach to the same list that has the adapter.
        val recyclerView =
            requireView().findViewById<XRecyclerContentLayout>(R.id.content).run {
                this.recyclerView.run {
                    verticalLayoutManager(context)
                    adapter = this@GoldBillDetailFragment.adapter
                    setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
                        override fun onRefresh() {
                            loadData(0)
                        }

                        override fun onLoadMore(page: Int) {
                            loadData(page)
                        }
                    })
                }
                this.recyclerView
            }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(inner: RecyclerView, dx: Int, dy: Int) {
                val yRang = 15 // 大于15dp时判断是否向下滚动
                // The header is never added back after this, because addInfoHeader is called only
                // during setup.
                if (dy > dip(yRang) && headerExist) {
                    recyclerView.removeAllHeaderView()
                    headerExist = false
                }
            }
        })
        addInfoHeader(recyclerView)
        // The empty and error states used by loadData are set up on the same content layout.
        XRecyclerViewStateViewKit.setStateView(
            context,
            requireView().findViewById(R.id.content)
        )
    }

    /**
     * The header holds only a centred hint telling the user that items left unclaimed for over 15
     * days expire.
     */
    private fun addInfoHeader(recyclerView: XRecyclerView) {
        recyclerView.addHeaderView(TextView(context).apply {
            text = "超过15天未领取的小饼干会过期哦～"
            textSize = 12f
            setTextColor(
                getColorCompat(
                    this@GoldBillDetailFragment.context!!,
                    R.color.normal_text_less_dark
                )
            )
            gravity = Gravity.CENTER
            setPadding(0, dip(13), 0, dip(8))
        })
        headerExist = true
    }

    /**
     * Page 0 replaces the whole list, and any other page is appended. The page number goes to the
     * server unchanged, with LIMIT 10.
     */
    private fun loadData(page: Int) {
        standardNetRequestThreadTransfer(
            NetGoldHandler.getInstance().getBillByPage(page, LIMIT),
            { result ->
                if (checkResultValid(result)) {
                    if (page != 0) {
                        adapter.addData(result.obj)
                    } else {
                        // An empty first page shows the empty state instead of calling setData.
                        if (result.obj.size != 0) {
                            adapter.setData(result.obj)
                        } else {
                            requireView().findViewById<XRecyclerContentLayout>(R.id.content)
                                .showEmpty()
                        }
                    }

                    // This runs after every valid answer, empty or not. It reports the current
                    // page and a total page count derived from result.count and LIMIT.
                    requireView().findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setPage(page, DataPageUtil.getTotalPage(result.count, LIMIT))
                } else {
                    // A failed later page leaves the rows already shown. Only a failed first page
                    // switches to the error state.
                    if (page == 0) requireView().findViewById<XRecyclerContentLayout>(R.id.content).showError()
                }
            }, {
                if (page == 0) requireView().findViewById<XRecyclerContentLayout>(R.id.content).showError()
                it.printStackTrace()
            })
    }

    /**
     * The position comes from the click callback and is used to redraw just that row.
     */
    fun updateGoldBillStatus(position: Int, model: GoldBill) {
        standardNetRequestThreadTransfer(
            NetGoldHandler.getInstance().receiveReward(model.id),
            { httpBean ->
                if (checkResultValid(httpBean)) {
                    // The status is changed on the same object the adapter holds, so the row
                    // updates without reloading the page.
                    model.status += 1
                    adapter.updateElement(model, position)
                    // Subscribers elsewhere receive the claimed amount through this event.
                    EventBus.getDefault().post(ReceiveRewardEvent(model.amount))
                } else {
                    // The server's own message is used when present, with a fixed fallback text.
                    customToast(httpBean.getErrorMessage("获取金币失败"))
                }
            }, {
                it.printStackTrace()
                customToast("获取金币失败")
            })
    }

}
