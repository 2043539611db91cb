package midavel.android.amstory.ui.fragment

import midavel.android.amstory.kit.update
import midavel.android.amstory.utils.SpUtils

import androidx.lifecycle.MutableLiveData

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
