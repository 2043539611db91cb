/*
 * Shows a bottom-sheet dialog that offers three share targets and reports the one chosen. Every
 * constructor runs init, which inflates view_share and sets it as content before wiring the click
 * listeners, because findViewById searches that content. A tap notifies whichever of the interface
 * callback and the closure are set, then dismisses the dialog. hideType can remove targets before
 * the dialog is shown.
 */
package midavel.android.amstory.view

import midavel.android.amstory.R
import midavel.android.amstory.kit.resetBehavior
import midavel.android.amstory.utils.ViewUtil
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

class ShareBottomView : BottomSheetDialog {

    private var typeChooseCallback: TypeChooseCallback? = null
    private var typeChooseKotlinClosure: ((Type) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, theme: Int) : super(context, theme) {
        init(context)
    }

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener) : super(
        context,
        cancelable,
        cancelListener
    ) {
       init(context)
    }

    fun setTypeChooseCallback(typeChooseCallback: TypeChooseCallback){
        this.typeChooseCallback = typeChooseCallback
    }

    /**
     * Setting a closure clears any interface callback, but setTypeChooseCallback leaves an
     * existing closure in place. If this is called first and setTypeChooseCallback after it, both
     * fire on each tap.
     */
    fun setTypeChooseCallbackClosure(closure: (Type) -> Unit){
        typeChooseKotlinClosure = closure
        typeChooseCallback = null
    }

    /**
     * An empty call changes nothing, and a repeated type just passes the same view to
     * ViewUtil.gone again.
     */
    fun hideType(vararg types: Type){
        for(type: Type in types){
            when(type){
                Type.TYPE_WECHAT -> ViewUtil.gone(findViewById<TextView>(R.id.share_wechat))
                Type.TYPE_MOMENT -> ViewUtil.gone(findViewById<TextView>(R.id.share_moment))
                Type.TYPE_WEIBO -> ViewUtil.gone(findViewById<TextView>(R.id.share_weibo))
            }
        }
    }

    private fun init(context: Context){
        val view = LayoutInflater.from(context).inflate(R.layout.view_share, null)
        setContentView(view)
        resetBehavior(view)
        initView()
    }

    private fun initView() {
        // The !! throws NullPointerException if the inflated layout lacks this id. When neither
        // listener is set, a tap still dismisses the dialog.
        findViewById<TextView>(R.id.share_wechat)!!.setOnClickListener {
            typeChooseCallback?.onClick(Type.TYPE_WECHAT)
            typeChooseKotlinClosure?.invoke(Type.TYPE_WECHAT)
            dismiss()
        }

        findViewById<TextView>(R.id.share_moment)!!.setOnClickListener {
            typeChooseCallback?.onClick(Type.TYPE_MOMENT)
            typeChooseKotlinClosure?.invoke(Type.TYPE_MOMENT)
            dismiss()
        }

        findViewById<TextView>(R.id.share_weibo)!!.setOnClickListener {
            typeChooseCallback?.onClick(Type.TYPE_WEIBO)
            typeChooseKotlinClosure?.invoke(Type.TYPE_WEIBO)
            dismiss()
        }

    }

    /**
     * Each value matches one TextView id handled in hideType and initView.
     */
    enum class Type{
        TYPE_WECHAT,
        TYPE_MOMENT,
        TYPE_WEIBO
    }

    interface TypeChooseCallback{
        fun onClick(type: Type)
    }

    companion object {
        val TAG: String = ShareBottomView::class.java.simpleName

    }

}
