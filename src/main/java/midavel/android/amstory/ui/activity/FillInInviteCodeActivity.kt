/*
 * Lets the user submit an invite code. The title bar's left button closes the screen, and its
 * right button and the keyboard's done action both call postInviteCode. postInviteCode hides the
 * keyboard and checks the input before sending it through NetUserHandler.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.utils.NetResponseKit
import midavel.android.amstory.utils.SoftKeyboardKit
import midavel.android.amstory.utils.ToastUtils

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import kotlinx.android.synthetic.main.activity_fill_in_invite_code.*

import org.jetbrains.anko.sdk27.coroutines.onEditorAction

class FillInInviteCodeActivity: BaseActivity() {
  override fun getLayoutId(): Int = R.layout.activity_fill_in_invite_code

  override fun initData(savedInstanceState: Bundle?) {
    titleContent.addLeftClickListener(View.OnClickListener {
      finish()
    })
    titleContent.addRightClickListener(View.OnClickListener {
      postInviteCode()
    })
    // the keyboard's "done" action submits like the title bar's right button
    inviteCode.onEditorAction { view, actionId, event ->
        when(actionId) {
          // Going through performClick keeps a single submit path, whatever listener the right
          // button has.
          EditorInfo.IME_ACTION_DONE -> titleContent.rightTextView.performClick()
        }
    }
  }

  private fun postInviteCode() {
    SoftKeyboardKit.hide(getActivity())
    val inviteCodeStr = inviteCode.text.toString()
    // Whitespace-only input counts as blank, so it shows a prompt instead of sending a request.
    if (inviteCodeStr.isNotBlank()) {
      NetUserHandler.instance
          .fillInInvitationCode(inviteCodeStr)
          .standardNetRequestThreadTransfer({
            // A rejected result keeps the screen open and shows the server's message, or the fixed
            // fallback text.
            if (NetResponseKit.checkResultValidWithoutNullCheck(it)) {
              ToastUtils.showToast("上传邀请码成功")
              finish()
            } else {
              ToastUtils.showToast(NetResponseKit.getDisplayErrorMessage(it, "上传邀请码失败"))
            }
          }, {
            // A failed request also leaves the screen open for a retry.
            it.printStackTrace()
            ToastUtils.showToast("上传邀请码失败")
          })
    } else {
      ToastUtils.showToast("请填入邀请码")
    }
  }

  private fun getActivity(): Activity = context
}
