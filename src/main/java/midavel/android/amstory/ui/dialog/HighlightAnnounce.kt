/*
 * Shows a titled snippet, a description and one action button in a dialog, with an optional copy
 * to the clipboard. Builder gathers the texts and a type, packs them into the fragment's arguments
 * bundle under the companion keys, and shows the fragment. onCreateDialog inflates the layout and
 * calls onViewCreated itself to fill the views from those arguments. When type is 0 the button
 * copies the title to the clipboard before closing; any other type just closes.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R
import midavel.android.amstory.kit.changeVisibility
import midavel.android.amstory.kit.customToast

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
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
 * 显示代码片段,如android:isScrollContainer这种的
 */
class HighlightAnnounce : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_highlight, null, true)
        dialog.setContentView(
            view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        onViewCreated(view, savedInstanceState)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an arguments bundle the title is empty and the type is 1, so no copy happens. A
        // bundle that lacks the type key yields 0 from getInt.
        val title: String = arguments?.getString(TITLE) ?: ""
        val type: Int = arguments?.getInt(TYPE) ?: 1
        val highlightTitleText = view.findViewById<TextView>(R.id.highlightTitleText)
        highlightTitleText.text = title
        // Hides the title view when the title is blank or only whitespace.
        highlightTitleText.changeVisibility(title.isNotBlank())
        view.findViewById<TextView>(R.id.highlightCode).text =
            arguments?.getCharSequence(HIGHLIGHT_CODE) ?: ""
        view.findViewById<TextView>(R.id.highlightDesc).text =
            arguments?.getString(HIGHLIGHT_DESC) ?: ""
        view.findViewById<TextView>(R.id.highlightFuncOk).text =
            arguments?.getString(FUNC_TEXT) ?: ""

        view.findViewById<TextView>(R.id.highlightFuncOk).setOnClickListener {
            if (type == 0) {
                customToast("复制到剪切板了")
                val clipboard =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setText(title)
            }
            dismiss()
        }
    }

    /**
     * Writes straight into the view of a dialog already on screen and leaves the arguments alone,
     * so a view rebuilt from the arguments shows the earlier code again.
     */
    fun changeCode(code: String) {
        dialog?.findViewById<TextView>(R.id.highlightCode)?.text = code
    }


    class Builder(private val manager: FragmentManager) {

        /**
         * Created once per Builder, so every show() on the same Builder reuses one fragment
         * instance and replaces its arguments.
         */
        private val mDialog: HighlightAnnounce by lazy {
            HighlightAnnounce()
        }

        private val mCancelable: Boolean = true
        private var titleText: String = ""
        private var code: CharSequence = ""
        private var desc: String = ""
        private var funcText: String = ""
        /**
         * The default of 0 makes the button copy the title unless changeType sets another value.
         */
        private var type = 0
        fun setUp(titleText: String, code: CharSequence, desc: String, funcText: String): Builder {
            this.titleText = titleText
            this.code = code
            this.desc = desc
            this.funcText = funcText
            return this
        }

        /**
         * Changes only the value packed by the next show(); a dialog already showing keeps its
         * text.
         */
        fun changeCode(code: CharSequence) {
            this.code = code
        }

        fun changeType(type: Int) {
            this.type = type
        }

        fun show(): HighlightAnnounce {
            mDialog.isCancelable = mCancelable
            mDialog.arguments = bundleOf(
                TITLE to titleText,
                HIGHLIGHT_CODE to code,
                HIGHLIGHT_DESC to desc,
                FUNC_TEXT to funcText,
                TYPE to type
            )
            mDialog.show(manager, TAG)
            return mDialog
        }

        companion object {
            @JvmField
            val TAG: String = Builder::class.java.simpleName
        }
    }

    companion object {
        const val TITLE = "HighlightAnnounce_title"
        const val HIGHLIGHT_CODE = "HighlightAnnounce_code"
        const val HIGHLIGHT_DESC = "HighlightAnnounce_desc"
        const val FUNC_TEXT = "HighlightAnnounce_func_text"
        const val TYPE = "HighlightAnnounce_type"
    }
}
