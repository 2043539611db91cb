/*
 * Lists popular users in pages of ten, either country-wide or local depending on the data_type
 * argument, and lets the user open a profile or toggle following from a row. initData reads the
 * argument and sets up the list, which immediately requests page 0; refresh and load-more re-enter
 * loadData with the page to fetch. Row clicks arrive through the adapter's callback with a tag
 * saying which part was tapped. Follow changes go through NetFollowHandler and, on success, adjust
 * the row model's status in place and redraw that row.
 */
package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.base.xdroid.router.Router
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.BaseCallback
import midavel.android.amstory.net.follow.NetFollowHandler
import midavel.android.amstory.net.follow.bean.UserBaseFollowBabyVo
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.ui.activity.OthersActivity
import midavel.android.amstory.ui.adapter.UserBoardListAdapter
import midavel.android.amstory.ui.adapter.UserBoardListHolder
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.os.Bundle

import cn.droidlover.xrecyclerview.RecyclerItemCallback

import com.trello.rxlifecycle3.android.FragmentEvent

import kotlinx.android.synthetic.main.view_simple_xrecycler_content.*

class UserBoardListFragment : BaseFragment() {

    // Sent unchanged as the list kind in every page request; 0 when there is no argument or no
    // key.
    private var dataType = 0


    companion object {
        const val DATA_TYPE = "data_type"
        const val TYPE_COUNTRY: Int = 0
        const val TYPE_LOCAL: Int = 1
        const val LIMIT = 10
    }

    private val adapter by lazy {
        UserBoardListAdapter(context).also {
            it.setRecItemClick(object : RecyclerItemCallback<UserBaseFollowBabyVo, UserBoardListHolder>() {
                override fun onItemClick(position: Int, model: UserBaseFollowBabyVo, tag: Int, holder: UserBoardListHolder?) {
                    // FUNC_ITEM opens that user's profile page keyed by otherId; FUNC_FOLLOW flips
                    // the follow state; other tags are ignored.
                    when (tag) {
                        UserBoardListAdapter.FUNC_ITEM -> {
                            Router.newIntent(activity)
                                .to(OthersActivity::class.java)
                                .putInt("otherId", model.id)
                                .launch()
                        }
                        UserBoardListAdapter.FUNC_FOLLOW -> {
                            setInfoWithState(model, position)
                        }
                    }
                }
            })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initArguments()
        initRecyclerView()
    }

    private fun initArguments() {
        dataType = arguments?.getInt(DATA_TYPE, 0) ?: 0
    }

    private fun initRecyclerView() {
        content.recyclerView.verticalLayoutManager(context)
        content.recyclerView.adapter = adapter
        content.recyclerView.setOnRefreshAndLoadMoreListener(object : XRecyclerView.OnRefreshAndLoadMoreListener {
            override fun onRefresh() {
                loadData(0)
            }

            override fun onLoadMore(page: Int) {
                loadData(page)
            }
        })
        XRecyclerViewStateViewKit.setStateView(context, content)
        loadData(0)
    }

    fun loadData(page: Int) {
        NetUserHandler.instance.getPopularUserListByPageFlowable(page, LIMIT, dataType)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .standardNetRequestThreadTransfer({
                    if (NetResponseKit.checkResultValid(it)) {
                        // Page 0 replaces the rows and later pages append; a response that fails
                        // the validity check leaves the list untouched.
                        if (page == 0) adapter.setData(it.obj) else adapter.addData(it.obj)
                        content.recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count, LIMIT))
                        content.showContent()
                    }
                }, {
                    content.showError()
                    it.printStackTrace()
                })
    }

    /**
     * 设置关注状态并刷新
     */
    internal fun setInfoWithState(userBaseVo: UserBaseFollowBabyVo, position: Int) {
        // 0 and 2 trigger a follow and 1 and 3 an unfollow; a success moves the value by one, e.g.
        // 2 becomes 3 and 3 goes back to 2, so each pair stays apart. Any other status does
        // nothing.
        when (userBaseVo.status) {
            0, 2 -> follow(userBaseVo, position)
            1, 3 -> unFollow(userBaseVo, position)
        }
    }

    private fun follow(other: UserBaseFollowBabyVo, position: Int) {
        NetFollowHandler.getInstance().follow(other.id.toString(), object : BaseCallback<Boolean> {
            override fun result(code: Int, value: Boolean?): Boolean {
                if (code == 1) {
                    // Only code 1 counts as success; the same object is mutated and its row
                    // redrawn, with no reload of the page.
                    other.status++
                    adapter.updateElement(other, position)
                } else customToast("关注失败")
                return false
            }
        })
    }

    private fun unFollow(other: UserBaseFollowBabyVo, position: Int) {
        NetFollowHandler.getInstance().unfollow(other.id.toString(), object : BaseCallback<Boolean> {
            override fun result(code: Int, value: Boolean?): Boolean {
                if (code == 1) {
                    // Mirror of follow: 1 drops to 0 and 3 to 2, keeping the row in its original
                    // pair.
                    other.status--
                    adapter.updateElement(other, position)
                } else customToast("取消关注失败")
                return false
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.view_simple_xrecycler_content
}
