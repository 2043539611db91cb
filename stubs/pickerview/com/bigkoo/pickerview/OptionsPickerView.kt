// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): OptionsPickerView.
package com.bigkoo.pickerview

import android.content.Context
import android.view.View
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.model.IPickerViewData

/**
 * One to three linked wheels of options: the second wheel shows the list for the first wheel's
 * choice, the third the list for the first two. returnData() reports the three indexes.
 * T is only taken in (setPicker), so a built picker fits a variable of any option type.
 */
class OptionsPickerView<in T> private constructor(builder: Builder) :
        BasePickerView(builder.context, builder.layoutRes, builder.customListener, builder.outSideCancelable) {

    private val listener = builder.listener
    private val pickers = arrayOfNulls<NumberPicker>(3)
    private var options1: List<Any?> = emptyList()
    private var options2: List<List<Any?>>? = null
    private var options3: List<List<List<Any?>>>? = null

    fun setPicker(options1Items: List<T>) = setPicker(options1Items, null, null)

    fun setPicker(options1Items: List<T>, options2Items: List<List<T>>?, options3Items: List<List<List<T>>>?) {
        options1 = options1Items
        options2 = options2Items
        options3 = options3Items
        wheels.removeAllViews()
        val count = if (options3Items != null) 3 else if (options2Items != null) 2 else 1
        for (i in 0 until 3) {
            pickers[i] = if (i < count) NumberPicker(context).also {
                it.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                wheels.addView(it, wheelParams())
            } else null
        }
        fill(pickers[0]!!, options1)
        pickers[0]!!.setOnValueChangedListener { _, _, _ -> refillFrom(1) }
        pickers[1]?.setOnValueChangedListener { _, _, _ -> refillFrom(2) }
        refillFrom(1)
    }

    private fun refillFrom(wheel: Int) {
        val o1 = pickers[0]!!.value
        if (wheel <= 1) pickers[1]?.let { fill(it, options2?.getOrNull(o1)) }
        pickers[2]?.let { fill(it, options3?.getOrNull(o1)?.getOrNull(pickers[1]!!.value)) }
    }

    private fun fill(picker: NumberPicker, items: List<Any?>?) {
        val texts = items.orEmpty().map { if (it is IPickerViewData) it.pickerViewText else it.toString() }
                .ifEmpty { listOf("") }.toTypedArray()
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = texts.size - 1
        picker.displayedValues = texts
        picker.value = 0
    }

    override fun returnData() {
        val first = pickers[0] ?: return
        // The library passes the view that was clicked as the last argument; this stub always
        // passes null.
        listener?.onOptionsSelect(first.value, pickers[1]?.value ?: 0, pickers[2]?.value ?: 0, null)
    }

    fun interface OnOptionsSelectListener {
        fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?)
    }

    class Builder(internal val context: Context, internal val listener: OnOptionsSelectListener?) {
        internal var layoutRes = 0
        internal var customListener: CustomListener? = null
        internal var outSideCancelable = true

        fun setLayoutRes(layoutRes: Int, customListener: CustomListener?): Builder {
            this.layoutRes = layoutRes
            this.customListener = customListener
            return this
        }

        fun setOutSideCancelable(outSideCancelable: Boolean): Builder {
            this.outSideCancelable = outSideCancelable
            return this
        }

        fun build(): OptionsPickerView<Any?> = OptionsPickerView(this)
    }
}
