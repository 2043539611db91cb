/*
 * Shows a reading report web page in a WebView, loading the URL from the Discover.TAG extra and an
 * optional title from TITLE, and closes at once if no URL was passed. While loading, a progress
 * bar tracks the page and fades out at 100 percent. Scrolling down or up by more than 20 switches
 * the title bar background between a solid colour and transparent. Link clicks go through
 * parseOuterLink first. A share sheet, built lazily, shares a report URL made from the stored user
 * id to WeChat chat, WeChat Moments or Weibo.
 */
package midavel.android.amstory.ui.activity

import midavel.android.amstory.R
import midavel.android.amstory.base.BaseActivity
import midavel.android.amstory.kit.ShareFunction
import midavel.android.amstory.kit.parseOuterLink
import midavel.android.amstory.kit.rxClickWrapper
import midavel.android.amstory.net.discover.bean.Discover
import midavel.android.amstory.net.readingleader.ShareType
import midavel.android.amstory.utils.SpUtils
import midavel.android.amstory.view.ShareBottomView
import midavel.android.amstory.wxapi.WxShare

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_read_report.*

/**阅读报告*/
class ReadReportActivity : BaseActivity() {

    // Built on first use, so the user id in the shared URL is the one stored at that time.
    private val shareBottomView: ShareBottomView by lazy {
        ShareBottomView(context).apply {
            val url = String.format(
                "http://www.story-app.example/mp/mobile-front/readReport/%d?isOpenInApp=%s",
                SpUtils.getInstance().userId, "false"
            )
            val wxShare =
                WxShare.getInstance("阅读报告，实时记录宝贝成长", "一步一脚印，每天阅读，每日成长")
            // WeChat chat and Moments differ only in the boolean passed to shareWeb, true for chat
            // and false for Moments; Weibo uses its own call, and any other type does nothing.
            this.setTypeChooseCallbackClosure { type ->
                when (type) {
                    ShareBottomView.Type.TYPE_WECHAT -> {
                        ShareFunction.shareWeb(
                            context,
                            url,
                            wxShare,
                            R.drawable.pic_share_read_report,
                            true,
                            ShareType.SHARE_READING_REPORT
                        )
                    }
                    ShareBottomView.Type.TYPE_MOMENT -> {
                        ShareFunction.shareWeb(
                            context,
                            url,
                            wxShare,
                            R.drawable.pic_share_read_report,
                            false,
                            ShareType.SHARE_READING_REPORT
                        )
                    }
                    ShareBottomView.Type.TYPE_WEIBO -> {
                        ShareFunction.shareWebWeibo(
                            this@ReadReportActivity,
                            "一步一脚印，每天阅读，每日成长",
                            url,
                            ShareType.SHARE_READING_REPORT
                        )
                    }
                    else -> {

                    }
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        if (intent.hasExtra(Discover.TAG)) {
            web.loadUrl(intent.getStringExtra(Discover.TAG))
            if (intent.hasExtra(TITLE)) {
                titleText.text = intent.getStringExtra(TITLE)
            }
        } else {
            // finish() does not return, so the WebView clients below are still set up on this
            // path.
            finish()
        }

        web.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // At 100 the bar fades over 500 ms and is not hidden. A later load below 100 makes
                // it opaque again only once it is fully transparent.
                if (newProgress == 100) {
                    webProgress.animate().alpha(0f).setDuration(500)
                } else {
                    if (webProgress.alpha == 0f) {
                        webProgress.alpha = 1f
                    }
                    webProgress.progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
            }
        }

        val settings = web.getSettings()
        settings.useWideViewPort = true
        settings.javaScriptEnabled = true

        if (Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // When parseOuterLink returns false, the WebView loads the URL itself. When it
                // returns true, the activity closes and the load is reported as handled.
                if (!parseOuterLink(this@ReadReportActivity, url)) {
                    view?.loadUrl(url)
                    return super.shouldOverrideUrlLoading(view, url)
                } else {
                    finish()
                    return true
                }
            }
        }

        // offset is the change since the last scroll event. Going from 100 to 130 gives 30, above
        // 20, so the coloured background is set. Going from 130 to 100 gives -30, so the
        // background turns transparent. Moves within 20 either way leave the colour as it is.
        web.scrollClosure = { _, scrollY, _, oldScrollY ->
            val offset = scrollY - oldScrollY
            if (offset > 20) {
                // 向下滚动时显示标题栏背景
                titleBg.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.read_report_title_bg
                    )
                )

            } else if (offset < -20) {
                // 向上滚动时标题栏背景透明
                titleBg.setBackgroundColor(
                    ContextCompat.getColor(
                        context, R.color.transparent
                    )
                )

            }
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initClick()
    }

    private fun initClick() {
        // The back button passes 1000L and the share button 600L as the second argument to
        // rxClickWrapper.
        rxClickWrapper(funcBack, 1000L) {
            finish()
        }

        rxClickWrapper(funcShare, 600L) {
            shareBottomView.show()
        }
    }

    override fun onPause() {
        super.onPause()
        // Reading isShowing creates the lazy share sheet even if share was never tapped; a sheet
        // left open is dismissed when the activity pauses.
        if (shareBottomView.isShowing) {
            shareBottomView.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_read_report
    }

    companion object {
        /**
         * Intent extra key for the optional page title shown in titleText.
         */
        const val TITLE = "title"
    }


}
