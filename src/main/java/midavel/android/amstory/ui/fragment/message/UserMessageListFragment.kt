/*
 * Shows a paged list of the user's messages for one category, picked by the "type" argument and
 * defaulting to "user_msg_comment". getTitle reads that argument and is the only place type is
 * assigned, so until it has run, getTypeList sends an empty type list and removeUserMessage does
 * nothing. initData connects the recycler's refresh and load-more callbacks to loadData, requests
 * page 0 and then clears the category's red dot. A UserMessageRemovedEvent reloads the list from
 * page 0.
 */
package midavel.android.amstory.ui.fragment.message

import midavel.android.amstory.R
import midavel.android.amstory.adapter.UserMessageListAdapter
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerView
import midavel.android.amstory.event.RedDotValueUpdateEvent
import midavel.android.amstory.event.UserMessageRemovedEvent
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.message.NetUserMessageHandler
import midavel.android.amstory.net.message.bean.UserMessageType
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment
import midavel.android.amstory.utils.DataPageUtil
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.utils.XRecyclerViewStateViewKit

import android.content.Context
import android.os.Bundle

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserMessageListFragment: BaseObstructionumFragment() {

    companion object{
        /**
         * Page size, used both for the request and for working out the total page count.
         */
        private const val LIMIT = 10
    }
    override fun getTitle(): String {
        // Besides giving the title, this stores the category in type, which the later requests and
        // the red-dot reset depend on.
        type = arguments?.getString("type", "user_msg_comment")
        return when(type){
            "user_msg_comment"->{
                "收到的评论"
            }
            "user_msg_new_follow"->{
                "新增关注"
            }
            "user_msg_push"->{
                "推送消息"
            }
            "user_msg_like"->{
                "收到的赞和收藏"
            }
            "user_msg_bill"->{
                "消费信息"
            }
            else->{
                ""
            }
        }
    }

    private var type : String? = null
    /**
     * Created on first use, in initData, so the activity context is read only once the fragment is
     * attached.
     */
    private val adapter : UserMessageListAdapter by lazy {
        UserMessageListAdapter(activity as Context)
    }

    /**
     * A single list that getTypeList reuses for every request.
     */
    private val typeList : MutableList<UserMessageType> = ArrayList()

    /**
     * Maps the category to the server message types it covers. For example, "user_msg_like" gives
     * four types, while a null or unknown type gives an empty list.
     */
    private fun getTypeList() : MutableList<UserMessageType>{
        // Cleared first so repeated loads don't pile up duplicate types.
        typeList.clear()
        when(type){
            "user_msg_comment"->{
                typeList.add(UserMessageType.NEW_WORK_COMMENT)
                typeList.add(UserMessageType.NEW_STORY_COMMENT_REPLY)
                typeList.add(UserMessageType.NEW_WORK_COMMENT_REPLY)
            }
            "user_msg_new_follow"->{
                typeList.add(UserMessageType.NEW_FOLLOWER)
            }
            "user_msg_push"->{
                typeList.add(UserMessageType.NEW_MESSAGE_PUSH)
            }
            "user_msg_like"->{
                typeList.add(UserMessageType.NEW_WORK_AGREE)
                typeList.add(UserMessageType.NEW_COLLECTION)
                typeList.add(UserMessageType.NEW_WORK_COMMENT_AGREE)
                typeList.add(UserMessageType.NEW_STORY_COMMENT_AGREE)
            }
            "user_msg_bill"->{
                typeList.add(UserMessageType.NEW_CONSUME_INFO)
            }
        }
        return typeList
    }
    override fun getLayoutId(): Int {
        return R.layout.view_simple_xrecycler_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        val recyclerView = requireView().findViewById<XRecyclerContentLayout>(R.id.content).recyclerView
        recyclerView.verticalLayoutManager(context)
        recyclerView.setAdapter(adapter)

        // A refresh restarts at page 0, and load-more passes on the page number the recycler view
        // asks for.
        recyclerView.setOnRefreshAndLoadMoreListener(object :XRecyclerView.OnRefreshAndLoadMoreListener{
            override fun onRefresh() {
                loadData(0)
            }

            override fun onLoadMore(page: Int) {
                loadData(page)
            }

        })
        XRecyclerViewStateViewKit.setStateView(context ,requireView().findViewById(R.id.content))
        loadData(0)
        // Runs after the first request has been started, so the red dot is cleared as soon as the
        // list opens, whatever the result.
        removeUserMessage()
    }

    /**
     * Page 0 replaces the adapter contents and any other page appends to them.
     */
    private fun loadData(page: Int) {

        standardNetRequestThreadTransfer(
            NetUserMessageHandler.getInstance().getUserMessageByPage(page , LIMIT , getTypeList()),
            {
                if (checkResultValid(it)) {
                    // An empty result on any page switches the layout to its empty state and
                    // leaves the adapter unchanged.
                    if (it.obj.isNotEmpty()) {
                        if (page == 0) {
                            adapter.setData(it.obj)
                        } else {
                            adapter.addData(it.obj)
                        }
                        val recyclerView = requireView().findViewById<XRecyclerContentLayout>(R.id.content).recyclerView

                        // Tells the recycler view the current page and the total number of pages,
                        // worked out from the server's count and LIMIT, so it can decide whether
                        // more pages can be loaded.
                        recyclerView.setPage(page, DataPageUtil.getTotalPage(it.count, LIMIT))
                    } else {
                        requireView().findViewById<XRecyclerContentLayout>(R.id.content).showEmpty()
                    }

                }
            },
            {
                // A failed request shows the error state whatever page was asked for.
                requireView().findViewById<XRecyclerContentLayout>(R.id.content).showError()
                it.printStackTrace()
            }
        )
    }

    /**
     * 根据打开的类型 清除当前类型的消息红点
     */
    private fun removeUserMessage() {
        // Each category saves 0 under its own type key and posts a fixed index: like 0, comment 1,
        // follow 2, push 3, bill 4.
        when (type) {
            "user_msg_comment"-> {
                SpUtils.getInstance()!!.save(type , 0)
                EventBus.getDefault().post(RedDotValueUpdateEvent(1))
            }
            "user_msg_new_follow" -> {
                SpUtils.getInstance()!!.save(type, 0)
                EventBus.getDefault().post(RedDotValueUpdateEvent(2))
            }
            "user_msg_push" -> {
                SpUtils.getInstance()!!.save(type, 0)
                EventBus.getDefault().post(RedDotValueUpdateEvent(3))
            }
            "user_msg_like" -> {
                SpUtils.getInstance()!!.save(type, 0)
                EventBus.getDefault().post(RedDotValueUpdateEvent(0))
            }
            "user_msg_bill" -> {
                SpUtils.getInstance()!!.save(type, 0)
                EventBus.getDefault().post(RedDotValueUpdateEvent(4))
            }
        }
    }


    /**
     * 用户消息阅读事件之后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleUserMessageRemovedEvent(event: UserMessageRemovedEvent) {
        // Reloads from the first page, which replaces the current contents.
        loadData(0)
    }
}
