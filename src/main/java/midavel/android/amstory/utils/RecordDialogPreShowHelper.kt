/*
 * Decides how to confirm payment before a story is recorded. Non-VIP users get a gold check dialog
 * of type COMMON_RECORD. VIP users either see a VIP confirmation dialog or go straight to the pay
 * callback, depending on a stored preference that defaults to showing the dialog. A separate entry
 * point opens the gold check for story ambitus, and callers describe the story and callbacks
 * through the nested Argument builder.
 */
package midavel.android.amstory.utils

import midavel.android.amstory.dialog.GoldCheckDialog
import midavel.android.amstory.dialog.VipRecordCheckDialog
import midavel.android.amstory.enums.GoldBillItemType

import android.view.View

import androidx.fragment.app.FragmentManager

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 录制故事类型的 弹窗预显示操作类
 */
class RecordDialogPreShowHelper {
    companion object {
        @JvmStatic
        fun showDialog(argument: Argument) {
            val user = SpUtils.getInstance().user
            // An isVip of 0 means non-VIP here; any other value takes the VIP path.
            if (user.isVip == 0) {
                GoldCheckDialog.Builder(argument.fm)
                        .setType(GoldBillItemType.COMMON_RECORD)
                        .setId(argument.storyId)
                        .setArgument(GoldCheckDialog.GoldMessageArgs(argument.storyTitle, argument.leaseTerm))
                        .setPayCallback(argument.payCallback)
                        .show()
            } else { // Vip 用户
                if (SpUtils.getInstance().getBoolean("vip_show_dialog_when_record", true)) {
                    // On the VIP paths payCallback, and for the dialog also fm, must be set, or
                    // the !! assertions throw NullPointerException; a click in this dialog counts
                    // as a successful payment.
                    VipRecordCheckDialog().setListener(View.OnClickListener { argument.payCallback!!.paySuccess() })
                            .show(argument.fm!!, Argument.TAG)
                } else {
                    argument.payCallback!!.paySuccess()
                }
            }
        }

        @JvmStatic
        fun showAmbitusDialog(argument: Argument) {
            GoldCheckDialog.Builder(argument.fm)
                    .setType(GoldBillItemType.STORY_AMBITUS)
                    .setId(argument.storyId)
                    .setArgument(GoldCheckDialog.GoldMessageArgs(argument.storyTitle, argument.leaseTerm))
                    .setPayCallback(argument.payCallback)
                    .show()
        }
    }
    class Argument(var fm: FragmentManager? = null,
                   var storyId: Int = 0,
                   var storyTitle: String? = null,
                   var leaseTerm: Int = 0,
                   var payCallback: GoldCheckDialog.PayCallback? = null,
                   var vipRouter: View.OnClickListener? = null
    ) {
        companion object {
            @JvmField
            val TAG: String = Argument::class.java.simpleName

            @JvmStatic
            fun builder() = Argument()
        }

        fun fm(fm: FragmentManager) = apply { this.fm = fm }
        fun storyId(storyId: Int) = apply { this.storyId = storyId }
        fun storyTitle(storyTitle: String) = apply { this.storyTitle = storyTitle }
        fun leaseTerm(leaseTerm: Int) = apply { this.leaseTerm = leaseTerm }
        fun payCallback(payCallback: GoldCheckDialog.PayCallback) = apply { this.payCallback = payCallback }
        fun vipRouter(vipRouter: View.OnClickListener) = apply { this.vipRouter = vipRouter }
        /**
         * Changes nothing and returns the same instance the setters mutated.
         */
        fun build() = apply {  }
    }
}
