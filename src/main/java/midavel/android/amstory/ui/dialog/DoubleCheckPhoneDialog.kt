/*
 * Shows a phone number in a dialog with two buttons so it can be confirmed. Builder collects the
 * number, both click handlers and cancelability, copies them onto one dialog instance and shows
 * it. The number travels in the arguments bundle and is read back in onCreateView, while the
 * handlers are plain fields. Each button runs its handler, if any, and then dismisses.
 */
package midavel.android.amstory.ui.dialog

import midavel.android.amstory.R
import midavel.android.amstory.kit.dip
import midavel.android.amstory.utils.ScreenUtils
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class DoubleCheckPhoneDialog : DialogFragment() {

    companion object {
        const val PHONE = "phone"
    }

    private var phone: String = ""

    var positiveClick: (() -> Unit)? = null

    var negativeClick: (() -> Unit)? = null

    class Builder(private val manager: FragmentManager) {

        companion object {
            /**
             * Tag the dialog fragment is added under in the FragmentManager.
             */
            val TAG: String = Builder::class.java.simpleName
        }

        private var phoneNumber: String = ""

        private var positiveFunction: (() -> Unit)? = null

        private var negativeFunction: (() -> Unit)? = null

        private var mCancelable: Boolean = true

        /**
         * Created on the first show call and returned from it.
         */
        private val dialog by lazy { DoubleCheckPhoneDialog() }


        fun setCancelable(cancelable: Boolean): Builder {
            mCancelable = cancelable
            return this
        }

        fun setPhoneNumber(phoneNumber: String): Builder {
            this.phoneNumber = phoneNumber
            return this
        }

        fun setPositiveClick(click: () -> Unit): Builder {
            this.positiveFunction = click
            return this
        }

        fun setNegativeClick(click: () -> Unit): Builder {
            this.negativeFunction = click
            return this
        }

        fun show(): DoubleCheckPhoneDialog {
            dialog.run {
                isCancelable = mCancelable
                positiveClick = positiveFunction
                negativeClick = negativeFunction
                // Fields and arguments are set before show, so they are in place when the fragment
                // creates its view.
                arguments = bundleOf(Pair(PHONE, phoneNumber))
            }
            dialog.show(manager, TAG)
            return dialog
        }
    }

    /**
     * A fragment recreated from saved state would have null click handlers, because they are not
     * saved, so it is closed at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_double_check_phone, container, true)
        initIntent()
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Sizing happens on start, once the dialog and its window exist.
        resizeWindow()
    }

    private fun resizeWindow() {
        dialog!!.window?.let {
            // ColorDrawable(0) is fully transparent and removes the default window background.
            it.setBackgroundDrawable(ColorDrawable(0))
            // Width is the screen width minus dip(58, context) on each side, and height follows
            // the content.
            it.setLayout(ScreenUtils.getScreenWidth(context) - dip(58, context) * 2, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun initIntent() {
        // A missing bundle or key yields an empty number.
        phone = arguments?.getString(PHONE) ?: ""
    }

    private fun initView(view: View) {
        view.findViewById<TextView>(R.id.phoneNumber).text = phone
        view.findViewById<TextView>(R.id.funcPositive).setOnClickListener {
            positiveClick?.invoke()
            dismiss()
        }
        view.findViewById<TextView>(R.id.funcNegative).setOnClickListener {
            negativeClick?.invoke()
            dismiss()
        }
    }
}
