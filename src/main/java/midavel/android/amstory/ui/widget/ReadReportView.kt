/*
 * A header view for a pull-to-refresh layout that shows the signed-in user's avatar and reading
 * statistics. Every constructor runs init, which inflates the layout, requests the user's own
 * profile and sets the font on the three statistic labels. A valid profile sets the avatar and is
 * passed to reloadData. reloadData chains two requests, the listen count and then the history
 * maximum count, and writes each label on the main thread. Most refresh-header callbacks are
 * empty, so pulling and releasing leave the view unchanged.
 */
package midavel.android.amstory.ui.widget

import midavel.android.amstory.R
import midavel.android.amstory.kit.TypefaceUtilsKt
import midavel.android.amstory.kit.checkResultValid
import midavel.android.amstory.kit.customToast
import midavel.android.amstory.kit.displayRange
import midavel.android.amstory.kit.loadUrl
import midavel.android.amstory.kit.standardNetRequestThreadTransfer
import midavel.android.amstory.net.user.NetUserHandler
import midavel.android.amstory.net.user.bean.User
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import de.hdodenhof.circleimageview.CircleImageView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReadReportView : RelativeLayout, RefreshHeader {

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view. That is why the
     * findViewById calls here and in reloadData can search this view directly.
     */
    private fun init(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.view_read_report, this, true)
        NetUserHandler.getInstance().userSelfInfo.standardNetRequestThreadTransfer(
            {
                // The statistics requests start only from this branch. An invalid profile or a
                // request error shows a toast, and reloadData is never called.
                if (it.checkResultValid()) {
                    it.obj!!.apply {
                        val avatar: CircleImageView = findViewById(R.id.avatar)
                        avatar.loadUrl(headImgUrl)
                        // The profile is passed on so that reloadData can fill the works label
                        // from its workCount. reloadData never fetches that count itself.
                        reloadData(this)
                    }
                } else {
                    customToast("获取用户信息失败")
                }
            },
            {
                it.printStackTrace()
                customToast("获取用户信息异常")
            })
        // These are the same three labels that reloadData later writes, so their font is set once
        // here.
        val views = arrayOf(
            findViewById<TextView>(R.id.reportListenCount),
            findViewById<TextView>(R.id.reportReadDays),
            findViewById<TextView>(R.id.reportReadWorks)
        )
        TypefaceUtilsKt().setTypeface(*views)
    }

    /**
     * user may be null. The works label then gets displayRange applied to a null workCount, on
     * both the success and the error path.
     */
    fun reloadData(user: User?) {
        NetUserHandler.getInstance()
            .listenCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // map is used for its side effect. It writes the label on the main thread because
                // of the observeOn above, and it emits Unit, which the flatMap below ignores.
                findViewById<TextView>(R.id.reportListenCount).text = "已收听：${it.displayRange()}"
            }
            .observeOn(Schedulers.io())
            .flatMap {
                NetUserHandler.getInstance().historyMaxCount
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                findViewById<TextView>(R.id.reportReadDays).apply {
                    text = "连续阅读：${it.displayRange()}"
                }
                findViewById<TextView>(R.id.reportReadWorks).apply {
                    text = "作品：${user?.workCount.displayRange()}"
                }
            }, {
                it.printStackTrace()
                findViewById<TextView>(R.id.reportListenCount).apply {
                    text = "已收听：0"
                }
                findViewById<TextView>(R.id.reportReadDays).apply {
                    text = "连续阅读：0"
                }
                findViewById<TextView>(R.id.reportReadWorks).apply {
                    text = "作品：${user?.workCount.displayRange()}"
                }
            })
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onInitialized(kernel: RefreshKernel?, height: Int, extendHeight: Int) {
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout?,
        oldState: RefreshState?,
        newState: RefreshState?
    ) {
    }

    override fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    /**
     * The header hands the refresh layout this view itself to place.
     */
    override fun getView(): View {
        return this
    }

    override fun onStartAnimator(layout: RefreshLayout?, height: Int, extendHeight: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onFinish(layout: RefreshLayout?, success: Boolean): Int {
        return Integer.MAX_VALUE
    }
}
