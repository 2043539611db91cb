/*
 * Bottom-sheet dialog offering three share targets and showing an invite code. The content view is
 * inflated and wired in init, so hideType works right after construction. The code from
 * setInviteCode is written into its label in onStart, so it must be set before the dialog is
 * shown. Tapping a target reports its Type to the stored callback, if one is set, then dismisses;
 * long-pressing the code copies it.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.resetBehavior
import midavel.android.amstory.utils.ToastUtils
import midavel.android.amstory.utils.ViewUtil
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareInviteBottomView : BottomSheetDialog {
  companion object {
    val TAG: String = ShareInviteBottomView::class.java.simpleName
  }

  /**
   * Null until setTypeChooseCallbackClosure is called; taps still dismiss the dialog without it.
   */
  private var typeChooseKotlinClosure: ((Type) -> Unit)? = null

  private var code: String = ""

  constructor(context: Context) : super(context) {
    init(context)
  }

  constructor(context: Context, theme: Int) : super(context, theme) {
    init(context)
  }

  constructor(context: Context, cancelable: Boolean,
    cancelListener: DialogInterface.OnCancelListener) : super(context, cancelable, cancelListener) {
    init(context)
  }

  fun setTypeChooseCallbackClosure(closure: (Type) -> Unit): ShareInviteBottomView {
    typeChooseKotlinClosure = closure
    return this
  }

  fun setInviteCode(code: String): ShareInviteBottomView {
    this.code = code
    return this
  }

  /**
   * Hides each listed target's icon with gone; a repeated type has no extra effect.
   */
  fun hideType(vararg types: Type) {
    types.forEach {
      when (it) {
        Type.TYPE_WECHAT -> {
          ViewUtil.gone(findViewById<ImageView>(R.id.shareWechat))
        }
        Type.TYPE_MOMENT -> {
          ViewUtil.gone(findViewById<ImageView>(R.id.shareMoment))
        }
        Type.TYPE_WEIBO -> {
          ViewUtil.gone(findViewById<ImageView>(R.id.shareWeibo))
        }
      }
    }
  }

  private fun init(context: Context) {
    val view = LayoutInflater.from(context).inflate(R.layout.view_share_invite, null)
    setContentView(view)
    resetBehavior(view)
    initView()
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, so showing the dialog again after a new setInviteCode displays the new
    // code.
    findViewById<TextView>(R.id.inviteCode)!!.apply {
      text = code
    }
  }

  private fun initView() {
    findViewById<TextView>(R.id.inviteCode)!!.setOnLongClickListener {
      val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
      // Copies the label's displayed text, trimmed, rather than the code field, and then confirms
      // with a toast.
      cmb.setPrimaryClip(ClipData.newPlainText(null,
        findViewById<TextView>(R.id.inviteCode)!!.text.trim()))
      ToastUtils.showToast("已复制")
      true
    }

    findViewById<ImageView>(R.id.shareWechat)!!.setOnClickListener {
      typeChooseKotlinClosure?.invoke(Type.TYPE_WECHAT)
      dismiss()
    }

    findViewById<ImageView>(R.id.shareMoment)!!.setOnClickListener {
      typeChooseKotlinClosure?.invoke(Type.TYPE_MOMENT)
      dismiss()
    }

    findViewById<ImageView>(R.id.shareWeibo)!!.setOnClickListener {
      typeChooseKotlinClosure?.invoke(Type.TYPE_WEIBO)
      dismiss()
    }
  }

  enum class Type {
    TYPE_WECHAT, TYPE_MOMENT, TYPE_WEIBO
  }
}
