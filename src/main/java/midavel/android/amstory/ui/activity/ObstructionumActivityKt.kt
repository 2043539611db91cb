/*
 * Abstract base activity that hosts one fragment supplied by each subclass, under a title bar and
 * an extra-function text view. initData reads the intent, lets the subclass configure the title
 * and extra view, then adds the fragment.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment
import midavel.android.amstory.utils.ViewUtil
import midavel.android.amstory.view.TitleBar
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_obstructionum_kt.*

abstract class ObstructionumActivityKt : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_obstructionum_kt
    }

    override fun initData(savedInstanceState: Bundle?) {
        initIntentData(intent)
        initTitle(titleBar)
        initExtraFunc(extraFunc)
        // The fragment is added to R.id.container under TAG, after the title and extra view are
        // set up.
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment, TAG)
                .commit()
    }

    protected fun initIntentData(intent: Intent){

    }

    protected abstract fun initTitle(titleBar: TitleBar)
    protected fun initExtraFunc(extraFunc: TextView){

    }

    // Public, so the extra view's visibility can be switched from outside this class.
    fun hideExtraFunc() {
        ViewUtil.gone(extraFunc)
    }

    fun showExtraFunc() {
        ViewUtil.visible(extraFunc)
    }

    // Read when initData adds the fragment.
    protected abstract val fragment: BaseObstructionumFragment
}
