/*
 * Collects a gold tip amount in a dialog and hands it to a caller-set callback. The confirm button
 * reads the amount field and rejects an empty entry with a toast, leaving the dialog open.
 * Otherwise it passes the parsed number to funcOkClosure and closes the dialog.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R
import midavel.android.amstory.kit.customToast

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment

/**
 * 金币打赏
 */
class GoldTipDialog : DialogFragment() {

    /**
     * Set this before the user confirms; if it is null, confirming only closes the dialog.
     */
    var funcOkClosure: ((Int) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_dialog_tip_gold, container, true)
        initView(view)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return view
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.funcOk).setOnClickListener {
            val text = view.findViewById<EditText>(R.id.goldAmount)
            val s = text.text.toString()
            if (s.isEmpty()) {
                customToast("您还没有输入打赏金额哦")
                return@setOnClickListener
            }
            funcOkClosure?.invoke(s.toInt())
            dismiss()
        }
    }

}
