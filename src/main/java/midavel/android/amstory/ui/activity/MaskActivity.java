/*
 * Shows a full-screen guide overlay chosen by the intent's from extra: guides 1 and 2 show one
 * image, and guide 3 steps through three images. Tapping close advances or ends the guide, and
 * back ends it at once. Either way, the matching first-open flag is stored as false before the
 * activity finishes with a fade.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

public class MaskActivity extends BaseActivity {
    @BindView(R.id.mask_container) ImageView mMaskContainer;
    /**
     * from selects the guide; count is the number of close taps so far.
     */
    private int from, count;

    @OnClick(R.id.close) void onClose() {
        count++;
        switch (from) {
            case 1:
                // Single-image guides close on the first tap; any later tap during the exit does
                // nothing.
                if (count == 1) {
                    SpUtils.getInstance().setBoolean("isFirstOpenChoose", false);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case 2:
                if (count == 1) {
                    SpUtils.getInstance().setBoolean("isFirstOpenRecord", false);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case 3:
                // For guide 3 the first tap shows the second image and the second tap shows the
                // third. The third tap stores the flag and closes.
                if (count == 3) {
                    SpUtils.getInstance().setBoolean("isFirstOpenMakeEdit", false);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else if(count == 1){
                    mMaskContainer.setImageResource(R.drawable.pic_guide_3_2);
                }else if(count == 2){
                    mMaskContainer.setImageResource(R.drawable.pic_guide_3_3);
                }
                break;
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back skips any remaining steps and stores the flag for the current guide. An unknown
        // from stores nothing but still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (from) {
                case 1:
                    SpUtils.getInstance().setBoolean("isFirstOpenChoose", false);
                    break;
                case 2:
                    SpUtils.getInstance().setBoolean("isFirstOpenRecord", false);
                    break;
                case 3:
                    SpUtils.getInstance().setBoolean("isFirstOpenMakeEdit", false);
                    break;
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        count = 0;
    }

    @Override public void initData(Bundle savedInstanceState) {
        from = getIntent().getIntExtra("from", 0);
        switch (from) {
            case 1:
                mMaskContainer.setImageResource(R.drawable.pic_guide_1);
                break;
            case 2:
                mMaskContainer.setImageResource(R.drawable.pic_guide_2);
                break;
            case 3:
                mMaskContainer.setImageResource(R.drawable.pic_guide_3_1);
                break;
            default:
                // Any from other than 1 to 3, including the 0 default, closes the overlay without
                // storing a flag.
                finish();
                break;

        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_mask;
    }
}
