/*
 * A WebView that reports every scroll position change to an optional callback, scrollClosure,
 * which callers assign after construction.
 */
package midavel.android.amstory.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

import androidx.annotation.RequiresApi

open class EnhanceWebView : WebView {
    /**
     * There is no initializer, so each constructor must assign it, and all five start it as null.
     */
    public var scrollClosure: ((Int, Int, Int, Int) -> Unit)?
    constructor(context: Context?) : super(context) {
        scrollClosure = null
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        scrollClosure = null
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scrollClosure = null
    }
    @RequiresApi(21)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        scrollClosure = null
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, privateBrowsing: Boolean) : super(context, attrs, defStyleAttr, privateBrowsing) {
        scrollClosure = null
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // This runs after the WebView's own handling and passes the new left and top before the
        // old ones, for example (0, 120, 0, 80) after scrolling down 40 pixels.
        scrollClosure?.invoke(l, t, oldl, oldt)
    }
}
