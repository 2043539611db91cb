package midavel.android.amstory.ui.fragment

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseFragment
import midavel.android.amstory.event.RedDotValueChangeEvent
import midavel.android.amstory.event.RedDotValueUpdateEvent
import midavel.android.amstory.kit.Router
import midavel.android.amstory.kit.update
import midavel.android.amstory.ui.activity.message.UserMessageListActivity
import midavel.android.amstory.utils.SpUtils

import android.os.Bundle
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.fragment_message_v4.*
import kotlinx.android.synthetic.main.item_message_function.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zlc.season.yaksa.linear

/**
 * Every updateRedDot call pushes the whole list again, so observers always get all four entries.
 */
val functionLiveData = MutableLiveData<List<UserMessageMessageFunction>>()

val instance: SpUtils by lazy { SpUtils.getInstance() }

/**
 * Counts are read from storage once, on first access; later stored changes appear only through
 * updateRedDot.
 */
val functionList = mutableListOf(
    UserMessageMessageFunction(
        "点赞",
        "user_msg_like",
        instance.getInt("user_msg_like", 0)
    ),
    UserMessageMessageFunction(
        "评论",
        "user_msg_comment",
        instance.getInt("user_msg_comment", 0)
    ),
    UserMessageMessageFunction(
        "关注",
        "user_msg_new_follow",
        instance.getInt("user_msg_new_follow", 0)
    ),
    UserMessageMessageFunction(
        "系统",
        "user_msg_push",
        instance.getInt("user_msg_push", 0)
    )
)

/**
 * position must be 0 to 3 or the lookup throws; a missing stored key resets the count to 0.
 */
fun updateRedDot(position: Int) {
    val userMessageMessageFunction: UserMessageMessageFunction = functionList[position]
    userMessageMessageFunction.count = instance.getInt(userMessageMessageFunction.functionType, 0)
    functionList[position] = userMessageMessageFunction
    functionLiveData.update(functionList)
}

/**
 * 消息页签：点赞、评论、关注、系统四类消息及未读数，点击进入该类消息列表
 */
class MessageFragmentV4 : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_message_v4

    override fun initData(savedInstanceState: Bundle?) {
        functionLiveData.observe(viewLifecycleOwner, Observer { renderFunctions(it) })
        functionLiveData.update(functionList)
    }

    private fun renderFunctions(list: List<UserMessageMessageFunction>) {
        messageFunctionList.linear {
            renderItemsByDsl(list) { function ->
                xml(R.layout.item_message_function)
                render { view ->
                    view.messageFunctionName.text = function.text
                    view.messageFunctionDot.text = function.count.toString()
                    view.messageFunctionDot.visibility = if (function.count > 0) View.VISIBLE else View.GONE
                    view.setOnClickListener {
                        Router.newIntent(activity)
                            .to(UserMessageListActivity::class.java)
                            .putString(UserMessageListActivity.TYPE, function.functionType)
                            .launch()
                    }
                }
            }
        }
    }

    /**
     * 推送到达后计数已保存，重新读取四类未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedDotValueChangeEvent(event: RedDotValueChangeEvent) {
        functionList.indices.forEach { updateRedDot(it) }
    }

    /**
     * 某类消息已读；消费信息（4）不在本页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRedDotValueUpdateEvent(event: RedDotValueUpdateEvent) {
        if (event.position in functionList.indices) {
            updateRedDot(event.position)
        }
    }
}
