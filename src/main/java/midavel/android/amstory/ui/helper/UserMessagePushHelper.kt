package midavel.android.amstory.ui.helper

import midavel.android.amstory.data.GoldBill
import midavel.android.amstory.event.ReceiveBadgeEvent
import midavel.android.amstory.event.ReceiveGoldEvent
import midavel.android.amstory.event.RedDotValueChangeEvent
import midavel.android.amstory.net.badge.bean.Badge
import midavel.android.amstory.net.message.bean.UserMessagePush
import midavel.android.amstory.net.message.bean.UserMessageType
import midavel.android.amstory.utils.SpUtils
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.umeng.message.entity.UMessage
import org.greenrobot.eventbus.EventBus

/**
 * Turns the custom JSON of a push message into saved unread counters, red-dot events, or badge and
 * gold events.
 */
object UserMessagePushHelper {


    @JvmStatic
    fun dealWithMessage(message: UMessage) {
        // If message.custom is malformed JSON, the stack trace is printed and the message is
        // dropped without changing any counter.
        val entity = try {
            Gson().fromJson(message.custom, UserMessagePush::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return
        }
        val spUtils = SpUtils.getInstance()
        // The when runs only if valueOf gives a non-null type. Types not listed fall into the
        // empty else.
        UserMessageType.valueOf(entity!!.customMessageOrdinal)?.let {
            when (it) {
                // These four types share the user_msg_like counter. Each push adds 1, starting
                // from 0 when nothing is stored yet.
                UserMessageType.NEW_WORK_AGREE,
                UserMessageType.NEW_STORY_COMMENT_AGREE,
                UserMessageType.NEW_WORK_COMMENT_AGREE,
                UserMessageType.NEW_COLLECTION -> run {
                    spUtils.save("user_msg_like", spUtils.getInt("user_msg_like", 0) + 1)
                    // The event carries the raw ordinal, not the enum, so listeners work from the
                    // number.
                    notifyRedDotValueChanged(entity.customMessageOrdinal)
                }
                UserMessageType.NEW_STORY_COMMENT_REPLY,
                UserMessageType.NEW_WORK_COMMENT_REPLY,
                UserMessageType.NEW_WORK_COMMENT -> run {
                    spUtils.save("user_msg_comment", spUtils.getInt("user_msg_comment", 0) + 1)
                    notifyRedDotValueChanged(entity.customMessageOrdinal)
                }
                UserMessageType.NEW_FOLLOWER -> run {
                    spUtils.save("user_msg_new_follow", spUtils.getInt("user_msg_new_follow", 0) + 1)
                    notifyRedDotValueChanged(entity.customMessageOrdinal)
                }
                UserMessageType.NEW_MESSAGE_PUSH -> run {
                    spUtils.save("user_msg_push", spUtils.getInt("user_msg_push", 0) + 1)
                    notifyRedDotValueChanged(entity.customMessageOrdinal)
                }
                UserMessageType.NEW_CONSUME_INFO -> run {
                    spUtils.save("user_msg_bill", spUtils.getInt("user_msg_bill", 0) + 1)
                    notifyRedDotValueChanged(entity.customMessageOrdinal)
                }
                // Here content is a JSON array. A null or empty list posts no event, and no
                // counter is touched for this type.
                UserMessageType.NEW_BADGE_LIST -> Gson().fromJson<List<Badge>?>(entity.content, object : TypeToken<List<Badge>?>() {}.type)?.let { badges ->
                    if( badges.isNotEmpty()) {
                        EventBus.getDefault().post(ReceiveBadgeEvent(badgeList = badges))
                    }
                }
                // Like badges: only a non-empty bill list is posted.
                UserMessageType.NEW_GOLD_BILL_LIST -> Gson().fromJson<List<GoldBill>?>(entity.content, object : TypeToken<List<GoldBill>?>(){}.type)?.let { bills ->
                    if( bills.isNotEmpty()) {
                        EventBus.getDefault().post(ReceiveGoldEvent(goldBillList = bills))
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun notifyRedDotValueChanged(customMessageType: Int) {
        EventBus.getDefault().post(RedDotValueChangeEvent(messagePushOrdinal = customMessageType))
    }
}
