/*
 * Shows a paged list of the current user's original stories, fetched with the fixed argument 1,
 * and lets the user open a story or delete it or change its visibility from a popup. initData sets
 * up the recycler view and adapter and then loads page 0. Refresh reloads page 0, and load-more
 * requests the page number it is given. Page 0 replaces the adapter's data and later pages append
 * to it. Delete and visibility changes each need a confirmation dialog, and on success they reload
 * from page 0. Every request is bound to the fragment's DESTROY event.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.dialog.CustomAlertDialog
import midavel.android.amstory.enums.DailyVisibility
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.net.HttpBean
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.originalStory.NetOriginalStoryHandler
import midavel.android.amstory.net.originalStory.bean.OriginalStory
import midavel.android.amstory.net.story.bean.Story
import midavel.android.amstory.ui.activity.StoryDetailActivity
import midavel.android.amstory.ui.adapter.MyOriginStoryPassedAdapter
import midavel.android.amstory.ui.holder.MyPassedOriginStoryHolder
import midavel.android.amstory.ui.widget.EnhanceCustomPopupViewBaseItem
import midavel.android.amstory.ui.widget.EnhanceCustomPopupViewGroupDecorator
import midavel.android.amstory.ui.widget.EnhanceCustomPopupViewHighlightItem
import midavel.android.amstory.ui.widget.EnhanceCustomPopupViewNormalDecorator
import midavel.android.amstory.ui.widget.EnhanceCustomPopupViewNormalItem
import midavel.android.amstory.ui.widget.EnhancedCustomPopupView
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.os.Bundle

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.trello.rxlifecycle3.android.FragmentEvent

import kotlinx.android.synthetic.main.view_simple_xrecycler_content.*

import java.util.Locale

/**
 * 我的创作进度==》 通过作品页面
 */
class MyPassedOriginStoryFragment : BaseFragment() {

    companion object {
        /**
         * Page size, also used as the offset step: page n starts at n * LIMIT, so page 2 starts at
         * item 20.
         */
        const val LIMIT = 10
    }

    /**
     * Read once when the fragment instance is constructed, so later requests from this instance
     * reuse this value.
     */
    private val userId = SpUtils.getInstance().userId

    /**
     * Built on first access, which happens during initData, so activity is read then and not at
     * construction.
     */
    private val adapter by lazy {
        MyOriginStoryPassedAdapter(activity)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_simple_xrecycler_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        // initView attaches the adapter and listeners before loadData(0), so the first response
        // has a list to fill.
        initView()
        initAdapter()
        loadData(0)
    }

    private fun initAdapter() {
        adapter.setRecItemClick(object : RecyclerItemCallback<OriginalStory, MyPassedOriginStoryHolder>() {
            override fun onItemClick(position: Int, model: OriginalStory?, tag: Int, holder: MyPassedOriginStoryHolder?) {
                // The adapter's tag picks the action: a normal click opens the detail screen, and
                // the more button opens the popup menu.
                when (tag) {
                    MyOriginStoryPassedAdapter.CLICK_TYPE_NORMAL -> {
                        // The OriginalStory model is passed as a serializable extra under
                        // Story.TAG.
                        Router.newIntent(activity).to(StoryDetailActivity::class.java).putSerializable(Story.TAG, model).launch()
                    }

                    MyOriginStoryPassedAdapter.CLICK_TYPE_FUNC_MORE -> {
                        activity?.let {
                            val itemArray = EnhancedCustomPopupView(it)
                            // Relies on the adapter passing a non-null model for the more-button
                            // tag.
                            itemArray.setData(getPopupItemList(model!!, itemArray)).show()
                        }
                    }
                }
            }

        })
    }

    private fun initView() {
        content.recyclerView.verticalLayoutManager(activity)
        content.recyclerView.adapter = this.adapter
        content.recyclerView.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
                loadData(0)
            }

            // The page index from XRecyclerView goes straight to loadData, which turns it into an
            // offset.
            override fun onLoadMore(page: Int) {
                loadData(page)
            }

        })
        // Sets the view and text shown when content.showEmpty() is called after an empty first
        // page.
        XRecyclerViewStateViewKit.setStateView(activity, content, null, "这里空空的哟～快去创作一个自己的小故事吧")
    }


    private fun getPopupItemList(model: OriginalStory, enhancedCustomPopupView: EnhancedCustomPopupView): List<EnhanceCustomPopupViewBaseItem> {
        // Popup order is a highlighted delete item, a divider, the visibility toggle, a group
        // divider and cancel. Each item dismisses the popup after starting its own action.
        return mutableListOf(
                EnhanceCustomPopupViewHighlightItem("删除") {
                    showDeleteDialog(model)
                    enhancedCustomPopupView.dismiss()
                }, EnhanceCustomPopupViewNormalDecorator(),
                EnhanceCustomPopupViewNormalItem(getVisibilityText(model)) {
                    showChangeVisibility(model)
                    enhancedCustomPopupView.dismiss()
                },
                EnhanceCustomPopupViewGroupDecorator(),
                EnhanceCustomPopupViewNormalItem("取消") {
                    enhancedCustomPopupView.dismiss()
                }
        )
    }

    /**
     * The label names the opposite of the current state: ALL_VISUAL offers "设为私密", and any other
     * code offers "设为公开".
     */
    private fun getVisibilityText(model: OriginalStory): String {
        return if (model.visibility == DailyVisibility.ALL_VISUAL.code) {
            "设为私密"
        } else "设为公开"
    }

    fun loadData(page: Int) {
        NetOriginalStoryHandler.getInstance()
                .getAllUserStoryByUserIdByPageFlowable(userId, 1, page * LIMIT, LIMIT)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    // When the result is invalid, only page 0 switches to the error view; for
                    // later pages the loaded items stay.
                    if (it.checkResultValid()) {
                        val item = it.obj
                        if (page == 0) {
                            // An empty first page shows the empty state instead of calling
                            // setData.
                            if (item.isEmpty()) {
                                content.showEmpty()
                            } else {
                                adapter.setData(item)
                            }
                        } else {
                            adapter.addData(item)
                        }
                        // Passes the current page and a total page count that DataPageUtil derives
                        // from the server's count and LIMIT.
                        content.recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count, LIMIT))

                    } else if (page == 0) {
                        content.showError()
                    }
                }, {
                    // Request failures are handled like invalid results: only page 0 shows the
                    // error view, and the stack trace is printed.
                    if (page == 0) content.showError()
                    it.printStackTrace()
                })
    }

    private fun showChangeVisibility(originalStory: OriginalStory) {
        // The target is the opposite state: ALL_VISUAL becomes SELF_VISUAL, and any other code
        // becomes ALL_VISUAL.
        val visibility = if (originalStory.visibility == DailyVisibility.ALL_VISUAL.code) {
            DailyVisibility.SELF_VISUAL.code
        } else {
            DailyVisibility.ALL_VISUAL.code
        }
        // The dialog is built on childFragmentManager, so it belongs to this fragment.
        val builder = CustomAlertDialog.Builder(childFragmentManager)
        builder.setMessage(String.format(Locale.CHINA, "您确定要修改该作品的可见性吗？ %s", originalStory.title))
                .setDangerActionButton("确认") {
                    // Sent only after the user confirms. A valid result shows a toast and reloads
                    // from page 0, and a failure only prints the stack trace.
                    NetOriginalStoryHandler.getInstance()
                            .upStoryVisibility(originalStory.id, visibility)
                            .compose(bindUntilEvent(FragmentEvent.DESTROY))
                            .standardNetRequestThreadTransfer({
                                if (it.checkResultValid()) {
                                    "修改成功".customToast()
                                    loadData(0)
                                }
                            }, {
                                it.printStackTrace()
                            })

                }
                .setNormalActionButton("取消", null)
                .show()

    }

    private fun showDeleteDialog(originalStory: OriginalStory) {
        val builder = CustomAlertDialog.Builder(childFragmentManager)
        builder.setMessage(String.format(Locale.CHINA, "您确定要删除《%s》这个故事吗", originalStory.title))
                .setDangerActionButton("确认") {
                    NetOriginalStoryHandler.getInstance()
                            .deleteUserStory(object : BaseCallback<HttpBean<Boolean>> {
                                // i == 1 is treated as success and triggers a toast and a reload
                                // from page 0; the callback returns false in both branches.
                                override fun result(i: Int, bean: HttpBean<Boolean>?): Boolean {
                                    if (i == 1) {
                                        "删除成功".customToast()
                                        loadData(0)
                                    }
                                    return false
                                }
                            }, originalStory.id)
                }
                .setNormalActionButton("取消", null)
                .show()
    }
}
