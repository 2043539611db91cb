/*
 * Shows a web page whose URL and optional title come from the launching intent, with a progress
 * bar that fades out when loading completes. initData configures the WebView through initView, and
 * the close button finishes the activity.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.net.discover.bean.Discover;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjj.R;

public class InformationDetailActivity extends BaseActivity {

    public static final String TITLE = "title";

    @BindView(midavel.android.amstory.R.id.info_content) WebView  mWeb;
    @BindView(R.id.title) TextView                mTitle;
    @BindView(midavel.android.amstory.R.id.webview_progressbar) ContentLoadingProgressBar mWebviewProgressbar;

    private void initView() {
        // Without a URL extra the activity finishes, though the WebView setup below still runs
        // before control returns.
        if (getIntent().hasExtra(Discover.TAG)) {
            mWeb.loadUrl(getIntent().getStringExtra(Discover.TAG));
            if (getIntent().hasExtra(TITLE)) {
                mTitle.setText(getIntent().getStringExtra(TITLE));
            }
        }else {
            finish();
        }

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% the bar fades to transparent over 500 ms rather than being hidden, so a
                // later load only needs its alpha restored.
                if (newProgress == 100) {
                    mWebviewProgressbar.animate().alpha(0f).setDuration(500);
                } else {
                    // A link followed after a finished load starts with the bar at alpha 0, so it
                    // is made visible again before progress is shown.
                    if (mWebviewProgressbar.getAlpha() == 0f) {
                        mWebviewProgressbar.setAlpha(1f);
                    }
                    mWebviewProgressbar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });

        mWeb.setLayerType( View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSetting = mWeb.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets HTTPS pages load
        // some HTTP content.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView rather than leaving the app for an external
                // browser.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @OnClick(midavel.android.amstory.R.id.close) void onClose() {
        finish();
    }

    @Override public void initData(Bundle savedInstanceState) {
        initView();
    }

    @Override public int getLayoutId() {
        return midavel.android.amstory.R.layout.activity_information_detail;
    }
}
