/*
 * Shows a short announcement dialog with an optional title, a message and one button that closes
 * it. Builder collects the three strings, packs them into the fragment's arguments under the
 * companion keys, and shows the fragment. onCreateDialog inflates the layout and calls
 * onViewCreated itself, which reads those arguments back into the views.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R
import midavel.android.amstory.kit.changeVisibility

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * <pre>
 *     desc   : 简要说明的Dialog
 * <pre>
 */
class ShortInfoAnnounce : DialogFragment() {

    /**
     * Argument keys written by Builder.show and read by onViewCreated, so both sides must use the
     * same constants.
     */
    companion object {
        const val TITLE = "ShortInfoAnnounce_title"
        const val INFO = "ShortInfoAnnounce_info"
        const val FUNC_TEXT = "ShortInfoAnnounce_func_text"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_short_info_announce, null, true
        )
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog.setContentView(view, ViewGroup.LayoutParams(-1, -2))
        // A transparent window lets only the inflated layout's own background show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Called by hand because the view is set on the dialog directly rather than returned from
        // onCreateView.
        onViewCreated(view, savedInstanceState)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 标题为空时隐藏标题
        val title = arguments?.getString(TITLE).orEmpty()
        view.findViewById<TextView>(R.id.shortTitleText).text = title
        view.findViewById<TextView>(R.id.shortTitleText).changeVisibility(title.isNotBlank())
        // Missing arguments become empty strings, so the message and button simply show no text.
        val info = arguments?.getString(INFO).orEmpty()
        view.findViewById<TextView>(R.id.shortAnnounce).text = info
        val funcText = arguments?.getString(FUNC_TEXT).orEmpty()
        view.findViewById<TextView>(R.id.shortFuncOk).text = funcText
        view.findViewById<TextView>(R.id.shortFuncOk).setOnClickListener { dismiss() }
    }

    class Builder(private val manager: FragmentManager) {
        companion object {
            @JvmField
            val TAG: String = Builder::class.java.simpleName
        }

        /**
         * Fixed at true, so back press and outside touches cancel the dialog.
         */
        private val mCancelable: Boolean = true
        private var titleText = ""
        private var info = ""
        private var funcText = ""

        /**
         * Created on first show and reused by later show calls on this Builder.
         */
        private val mDialog: ShortInfoAnnounce by lazy { ShortInfoAnnounce() }

        /**
         * 标题，提示信息，按钮内容
         */
        fun setUp(titleText: String, info: String, funcText: String): Builder {
            this.titleText = titleText
            this.info = info
            this.funcText = funcText
            return this
        }

        fun show(): ShortInfoAnnounce {
            mDialog.isCancelable = mCancelable
            mDialog.arguments = bundleOf(
                TITLE to titleText,
                INFO to info,
                FUNC_TEXT to funcText
            )
            mDialog.show(manager, TAG)
            return mDialog
        }
    }
}
