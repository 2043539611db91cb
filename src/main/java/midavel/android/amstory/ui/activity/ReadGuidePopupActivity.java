/*
 * A popup that shows the text passed under its TAG extra, indented by four leading tab characters,
 * and closes with a fade when the background is tapped. Without the extra, the content view keeps
 * its layout text.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import midavel.android.amstory.base.BaseActivity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

public class ReadGuidePopupActivity extends BaseActivity {

    public static final String TAG = ReadGuidePopupActivity.class.getSimpleName();

    @BindView(R.id.background) FrameLayout mBackground;
    @BindView(R.id.content) TextView mContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_guide_popup;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent().hasExtra(TAG))
            mContent.setText("\t\t\t\t" + getIntent().getStringExtra(TAG));
        mBackground.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // The fade is set after super.finish so that it applies to this closing.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
