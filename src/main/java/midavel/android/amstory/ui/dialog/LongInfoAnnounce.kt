/*
 * Shows a titled block of long text with a single close button in a fixed-size dialog. Builder
 * stores the title, body and button text, packs them into the arguments bundle under the companion
 * keys, and shows the fragment. onCreateDialog inflates the layout, sizes it, and calls
 * onViewCreated itself to bind those arguments to the views. The button only dismisses the dialog,
 * and the back button can also close it because Builder keeps it cancelable.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R
import midavel.android.amstory.utils.DensityUtil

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
 *长文本提示框
 */
class LongInfoAnnounce : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view =
            LayoutInflater.from(context).inflate(
                R.layout.view_long_info_announce,
                null,
                true
            )
        // The width is the screen width minus DensityUtil.dip2px(24f) on each side, and the height
        // is dip2px(341f). If getScreenSize(context).x were 1080 and dip2px(24f) were 72, the
        // width would be 1080 − 144 = 936.
        dialog.setContentView(
            view, ViewGroup.LayoutParams(
                DensityUtil.getScreenSize(context).x - DensityUtil.dip2px(24f) * 2,
                DensityUtil.dip2px(341f)
            )
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        onViewCreated(view, savedInstanceState)
        return dialog
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the arguments are absent, every text stays empty rather than failing.
        view.findViewById<TextView>(R.id.titleText).text = arguments?.getString(TITLE) ?: ""
        view.findViewById<TextView>(R.id.longAnnounce).text = arguments?.getString(INFO) ?: ""
        view.findViewById<TextView>(R.id.funcOk).text = arguments?.getString(FUNC_TEXT) ?: ""

        view.findViewById<TextView>(R.id.funcOk).setOnClickListener {
            dismiss()
        }
    }

    class Builder(private val manager: FragmentManager) {

        /**
         * Each Builder makes one fragment, so repeated show() calls reuse it and overwrite its
         * arguments.
         */
        private val mDialog: LongInfoAnnounce by lazy {
            LongInfoAnnounce()
        }

        private val mCancelable: Boolean = true
        private var titleText: String = ""
        private var info: String = ""
        private var funcText: String = ""

        fun setUp(titleText: String, info: String, funcText: String): Builder {
            this.titleText = titleText
            this.info = info
            this.funcText = funcText
            return this
        }

        fun show(): LongInfoAnnounce {
            mDialog.isCancelable = mCancelable
            mDialog.arguments = bundleOf(
                TITLE to titleText,
                INFO to info,
                FUNC_TEXT to funcText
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
        const val TITLE = "LongInfoAnnounce_title"
        const val INFO = "LongInfoAnnounce_info"
        const val FUNC_TEXT = "LongInfoAnnounce_func_text"
    }

}
