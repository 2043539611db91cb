/*
 * Shows a paged list of the works a given user has liked, fetched from the network in pages of
 * ten. The user id comes from the fragment arguments, and it must be read before the view is built
 * and before any load, because both the owner check and the load guard use it. Refresh and
 * selection reload page 0, which replaces the adapter's data, while load-more appends later pages
 * and updates the recycler's page state. Tapping an item goes through a check dialog before it
 * opens the player and logs an analytics event.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.adapter.OtherWorksAdapter
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.holder.OtherWorksHolder
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import midavel.android.amstory.net.work.bean.WorksWithTag
import midavel.android.amstory.ui.activity.MPlayerActivity
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.PaymentDialogHelper
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.trello.rxlifecycle3.android.FragmentEvent
import com.umeng.analytics.MobclickAgent

class OtherLikeFragment : BaseFragment() {

    /**
     * Id of the user whose liked works are listed; it becomes -1 when the arguments lack it, and
     * then every load returns early.
     */
    private var otherId = 0

    override fun getLayoutId(): Int {
        return R.layout.view_simple_xrecycler_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Runs first so that initView's owner check and loadWork's -1 guard see the real id.
        initIntentData()
        initView()
        loadWork(0)
    }

    private fun initIntentData() {
        // Falls back to -1 both when the key is missing and when there are no arguments at all.
        otherId = arguments?.getInt(PersonalFragmentV4.STATIC_TAG, -1) ?: -1
    }

    override fun onSelected() {
        super.onSelected()
        // Each selection reloads page 0, so the list is fetched again even after the initial load
        // in initData.
        loadWork(0)
    }

    private fun initView() {
        view!!.findViewById<XRecyclerContentLayout>(R.id.content).run {
            run {
                recyclerView.verticalLayoutManager(activity)
                // This is the first access to worksAdapter, so the lazy block creates the adapter
                // and its click handler here.
                recyclerView.setAdapter(worksAdapter)
                recyclerView.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {

                    override fun onRefresh() {
                        loadWork(0)
                    }

                    override fun onLoadMore(page: Int) {
                        // The page number from the recycler is turned into an item offset inside
                        // loadWork.
                        loadWork(page)
                    }
                })
            }
        }
        val emptyViewLp = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Keeps the owner's empty view at the bottom of the content frame instead of filling it.
        emptyViewLp.gravity = Gravity.BOTTOM
        // only the owner of the list sees the custom empty view
        val isOwner = otherId == SpUtils.getInstance().userId
        // The owner gets the inflated empty view with a message; other users get the default state
        // views.
        if (isOwner) {
            XRecyclerViewStateViewKit.setStateView(
                activity,
                view!!.findViewById<XRecyclerContentLayout>(R.id.content),
                getEmptyView(),
                emptyViewLp
            )
        } else {
            XRecyclerViewStateViewKit.setStateView(
                activity,
                view!!.findViewById<XRecyclerContentLayout>(R.id.content)
            )
        }

    }

    @SuppressLint("InflateParams")
    private fun getEmptyView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_empty_like_work_list, null, false)
        // The message text is set in code rather than in the layout.
        view.findViewById<TextView>(R.id.empty_message).text = "您还没有喜欢的作品\n快去探索吧~"
        return view
    }

    private val worksAdapter: OtherWorksAdapter by lazy {
        val adapter = OtherWorksAdapter(activity)
        adapter.setRecItemClick(object : RecyclerItemCallback<WorksWithTag, OtherWorksHolder>() {

            override fun onItemClick(position: Int, model: WorksWithTag?, tag: Int, holder: OtherWorksHolder?) {
                // The player is opened and the event logged only when the dialog invokes this
                // trailing lambda.
                PaymentDialogHelper.showWorkCheckDialog(childFragmentManager, model!!.id, model.storyTitle
                ) {
                    // The tapped model is handed to the player as a serializable extra under
                    // Works.TAG.
                    Router.newIntent(activity).to(MPlayerActivity::class.java).putSerializable(Works.TAG, model).launch()
                    val counterMap = HashMap<String, String>()
                    counterMap["workId"] = model.id.toString()
                    counterMap["workUserId"] = model.userId.toString()
                    counterMap["userId"] = SpUtils.getInstance().userId.toString()
                    // The event name is prefixed with TAG and carries the work id, its author id
                    // and the current user id.
                    MobclickAgent.onEvent(context, "${TAG}_playWork", counterMap)
                }
            }
        })
        adapter
    }

    private fun loadWork(page: Int) {
        // Without a valid user id no request is sent and the list stays as it is.
        if (otherId == -1) {
            return
        }
        // The offset is page * LIMIT, so page 2 requests items 20 to 29; bindUntilEvent ends the
        // subscription when the fragment is destroyed.
        NetWorkHandler.getInstance()
            .getAgreeWorksListByUserId(otherId, page * LIMIT, LIMIT)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .standardNetRequestThreadTransfer({ bean ->
                if (bean.checkResultValid()) {
                    val list = bean.obj
                    if (list != null && list.size > 0) {
                        // Page 0 replaces the existing data, so a refresh never duplicates items.
                        if (page == 0) {
                            worksAdapter.setData(list)
                        } else {
                            worksAdapter.addData(list)
                        }
                    } else {
                        // An empty later page keeps the items already shown; only an empty first
                        // page switches to the empty state.
                        if (page == 0) {
                            view!!.findViewById<XRecyclerContentLayout>(R.id.content).showEmpty()
                        }
                    }
                    // Runs for every valid response, including empty ones, so the recycler always
                    // learns the current page and total.
                    view!!.findViewById<XRecyclerContentLayout>(R.id.content).recyclerView.setPage(
                        page,
                        DataPageUtil.getTotalPage(bean.count, LIMIT)
                    )
                } else {
                    // A response that fails the validity check shows the error state along with a
                    // toast.
                    view!!.findViewById<XRecyclerContentLayout>(R.id.content).showError()

                    customToast("获取作品列表失败")
                }
            }, {
                // Stream errors such as network failures end here rather than in the success
                // branch.
                it.printStackTrace()
                customToast("获取作品列表异常")
                view!!.findViewById<XRecyclerContentLayout>(R.id.content).showError()
            })
    }

    companion object {

        /**
         * Serves as both the request limit and the divisor for the total page count.
         */
        private const val LIMIT = 10

    }


}
