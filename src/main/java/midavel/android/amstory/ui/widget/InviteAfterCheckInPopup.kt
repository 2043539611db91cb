/*
 * Shows a bottom sheet after check-in with three share targets, passes the tapped one to
 * typeChooseKotlinClosure and then closes itself. Every constructor inflates the layout and wires
 * the click listeners once. The username and day count from the chainable setters are only written
 * into the text views in onStart, so they must be set before the dialog is shown.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.resetBehavior

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 打卡后捕捉用户分享的自定义 Popup
 */

class InviteAfterCheckInPopup : BottomSheetDialog {

    /**
     * Receives the Type of the tapped icon; when null, a tap only dismisses the dialog.
     */
    var typeChooseKotlinClosure:((type:Type)->Unit)? = null

    enum class Type{
        TYPE_WECHAT,
        TYPE_MOMENT,
        TYPE_WEIBO
    }

    private var username:String? = null

    private var passedDays = 0

    constructor(context: Context):this(context,0)
    constructor(context: Context, theme: Int) : super(context, theme) {
        init()
    }
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        init()
    }
    /**
     * Returns this so it can be chained with setPassedDays before show().
     */
    fun setUsername(username: String?): InviteAfterCheckInPopup {
        this.username = username
        return this
    }

    fun setPassedDays(days: Int): InviteAfterCheckInPopup {
        passedDays = days
        return this
    }



    private fun init() {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_invite_after_check_in, null, true)
        setContentView(view)
        resetBehavior(view)
        initView()
        val drawable = ColorDrawable(Color.TRANSPARENT)
        // Clears the background of the Material bottom sheet container so only the layout's own
        // drawing shows; if window is null the lookup is skipped.
        window?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.background = drawable
    }

    private fun initView() {
        // The callback runs before dismiss, so the caller gets the type even though the dialog
        // closes right after.
        findViewById<ImageView>(R.id.share_wechat)!!.setOnClickListener {
            typeChooseKotlinClosure?.invoke(Type.TYPE_WECHAT)
            dismiss()
        }
        findViewById<ImageView>(R.id.share_moment)!!.setOnClickListener {
            typeChooseKotlinClosure?.invoke(Type.TYPE_MOMENT)
            dismiss()
        }
        findViewById<ImageView>(R.id.share_weibo)!!.setOnClickListener {
            typeChooseKotlinClosure?.invoke(Type.TYPE_WEIBO)
            dismiss()
        }
    }


    override fun onStart() {
        super.onStart()
        // Filled here rather than in init because the setters run after construction; onStart runs
        // on each show, so changed values appear on the next show, and a null username leaves the
        // text empty.
        findViewById<TextView>(R.id.myUsername)!!.text = username
        findViewById<TextView>(R.id.inviteInfo)!!.text = "已经在「 读个小故事 」读故事${passedDays}天\n忍不住把它推荐给你\n快来和我一起给孩子读故事吧！"
    }
}
