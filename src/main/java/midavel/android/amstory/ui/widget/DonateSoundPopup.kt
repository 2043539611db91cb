/*
 * Bottom-sheet dialog that asks the user to agree to tagging a work and reports the result through
 * an optional callback. Each constructor ends in init, which inflates and binds the layout and
 * then runs initView and initClick. Agreeing switches the layout to its completed arrangement,
 * sets the status to DONATE_SUCCESS and sends a request adding tag 185 to the work. Closing or
 * disagreeing dismisses the dialog and passes the current status to the callback.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.resetBehavior
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.work.NetWorkHandler
import midavel.android.amstory.net.work.bean.Works
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.popup_donate_sound.*

class DonateSoundPopup : BottomSheetDialog {

    companion object {
        const val DONATE_SUCCESS = 1
        const val DONATE_FAIL = 2
    }

    private lateinit var works: Works
    private lateinit var activity: Activity
    private var tagIdList: String = ""
    private var callback: ((Int) -> Unit)? = null
    // Starts as DONATE_FAIL, and only transitToComplete changes it.
    private var currentDonateStatus = DONATE_FAIL

    @JvmOverloads
    constructor(context: Context, theme: Int = 0) : super(context, theme) {
        init(context)
    }

    constructor(context: Context, theme: Int = 0, works: Works, tagIdList: String) : super(context, theme) {
        this.works = works
        this.tagIdList = tagIdList
        // When the context is not an Activity, activity stays unassigned.
        if (context is Activity) this.activity = context
        init(context)
    }

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) :
            super(context, cancelable, cancelListener) {
        init(context)
    }

    // context must be an Activity, or the cast throws.
    constructor(context: Context, works: Works, tagIdList: String) : super(context) {
        this.works = works
        this.tagIdList = tagIdList
        this.activity = context as Activity
        init(context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_donate_sound, null, true)
        ButterKnife.bind(this, view)
        setContentView(view)
        resetBehavior(view)
        initView()
        initClick()
    }

    private fun initView() {
        // Expects a bracketed comma list such as [12,185]. Entries are compared untrimmed, and
        // when 185 is among them the dialog opens already in its completed state.
        tagIdList.removeSurrounding("[", "]").split(",").forEach {
            when (it) {
                "185" -> {
                    transitToComplete()
                }
            }
        }
    }

    private fun initClick() {
        funcClose.setOnClickListener {
            dismiss()
            callback?.invoke(currentDonateStatus)
        }
        funcAgree.setOnClickListener {
            transitToComplete()
            // Reads works, which only the constructors taking Works assign.
            appendIdToWork()
        }
        funcDisagree.setOnClickListener {
            dismiss()
            callback?.invoke(currentDonateStatus)
        }
        funcDonateMoney.setOnClickListener {
            // Needs activity, which only the constructors taking Works and an Activity context assign.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://ssl.gongyi.qq.com/m/weixin/detail_yqj.htm?did=1209880301201808310600002072&id=41577&et=fx")))
        }
    }

    private fun appendIdToWork() {
        NetWorkHandler.getInstance()
                .let {
                    // A success result is ignored and a failure only prints the stack trace. The
                    // status is already DONATE_SUCCESS either way.
                    standardNetRequestThreadTransfer(
                            it.addWorksTag(works.id, "185".toInt()),
                            { },
                            { it.printStackTrace() }
                    )
                }
    }

    private fun transitToComplete() {
        val constraintSet = ConstraintSet()
        // The constraints of the completed layout are applied to mainConstraint inside a delayed
        // transition, so the change animates.
        constraintSet.clone(context, R.layout.popup_donate_sound_complete)
        TransitionManager.beginDelayedTransition(mainConstraint)
        constraintSet.applyTo(mainConstraint)
        currentDonateStatus = DONATE_SUCCESS
    }

    // Returns this for chaining. The callback fires only from the close and disagree buttons.
    fun setCallback(callback: ((Int) -> Unit)): DonateSoundPopup {
        this.callback = callback
        return this
    }

}
