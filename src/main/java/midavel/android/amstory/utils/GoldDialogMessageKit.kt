/*
 * Builds the confirmation text for a dialog that spends cookies, from the bill item type and the
 * amount. The record, fast-record, ambitus and listening types need a GoldMessageArgs argument,
 * which preCheck rejects when null before it is cast. The remaining listed types use only the
 * amount, and any other type throws.
 */
package midavel.android.amstory.utils

import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.enums.GoldBillItemType
import midavel.android.amstory.enums.GoldBillItemType.*

import java.util.Locale

/**
 * 对话框 信息显示 操作类
 */
object GoldDialogMessageKit {
    @JvmStatic
    fun getText(type: GoldBillItemType, gold: Int, argument: GoldCheckDialog.Argument?): String = when (type) {
        COMMON_RECORD -> {
            preCheck(type, argument)
            // The cast throws ClassCastException if an Argument of another subtype is passed.
            val args = argument as GoldCheckDialog.GoldMessageArgs
            // A positive lease term adds the day limit, e.g. leaseTerm 7 appends 限时7天; zero or
            // negative leaves it out.
            if (args.leaseTerm > 0) String.format(Locale.CHINA, "录制《%s》将消费%d个小饼干，限时%d天", args.name, gold, args.leaseTerm)
            else String.format(Locale.CHINA, "录制《%s》将消费%d个小饼干", args.name, gold)
        }
        FAST_RECORD -> {
            preCheck(type, argument)
            val args = argument as GoldCheckDialog.GoldMessageArgs
            if (args.leaseTerm > 0) String.format(Locale.CHINA, "快速录制《%s》将消费%d个小饼干，限时%d天", args.name, gold, args.leaseTerm)
            else String.format(Locale.CHINA, "快速录制《%s》将消费%d个小饼干", args.name, gold)
        }
        STORY_AMBITUS -> {
            preCheck(type, argument)
            val args = argument as GoldCheckDialog.GoldMessageArgs
            String.format(Locale.CHINA, "查看故事周边%s将消费%d个小饼干", args.name, gold)
        }
        LISTEN_OTHERS_WORKS -> {
            preCheck(type, argument)
            val args = argument as GoldCheckDialog.GoldMessageArgs
            String.format(Locale.CHINA, "收听故事《%s》将消费%d个小饼干", args.name, gold)
        }
        MULTI_WORKS_PAYMENT -> String.format(Locale.CHINA, "支付将消费%d个小饼干", gold)
        NOT_FIRST_SOUND_CARD -> String.format(Locale.CHINA, "增加一段声音的脚印\n将消费%d个小饼干", gold)
        EXCHANGE_OFFLINE_TICKET -> String.format(Locale.CHINA, "确定花费%d个\n小饼干来兑换门票吗~", gold)
        else -> throw RuntimeException("金币类型出现问题，目标类型为[ $type ]")
    }

    /**
     * Fails early on null, so the error names the type that lacked its argument.
     */
    private fun preCheck(type: GoldBillItemType, argument: GoldCheckDialog.Argument?) {
        if (argument == null)
            throw RuntimeException("类型 $type 所需的参数 argument 为 null")
    }
}
