/*
 * Shows a full-screen guide image picked by the "from" intent extra (1, 2 or 3) and closes when
 * the user dismisses it. Closing sets a matching false flag through SpUtils, which marks that
 * guide as seen. Guide 3 is a sequence of three images, advanced by counting taps on the no_show
 * view. Any other "from" value finishes the activity straight away.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.utils.SpUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 引导页面
 */
public class MaskActivity extends BaseActivity {
    @BindView(R.id.mask_container)
    ImageView mMaskContainer;
    /**
     * from selects the guide (1, 2 or 3); count is the number of no_show taps since this instance
     * was created.
     */
    private int from;
    private int count;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which falls to the default branch and finishes without showing
        // an image.
        from = getIntent().getIntExtra("from", 0);
        switch (from) {
            default:
                finish();
                break;
            case 1:
                mMaskContainer.setImageResource(R.drawable.pic_guide_1);
                break;
            case 2:
                mMaskContainer.setImageResource(R.drawable.pic_guide_2);
                break;
            case 3:
                mMaskContainer.setImageResource(R.drawable.pic_guide_3_1);
                break;
        }

    }

    @OnClick(R.id.no_show)
    void onClose() {
        // Incremented before the switch, so the first tap is seen as count 1.
        count++;
        switch (from) {
            case 1:
                // Guides 1 and 2 close on the first tap. Any further taps that arrive before the
                // activity is gone have count above 1 and do nothing.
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
                //编辑页面有三步，所以调用三次之后关闭该页面
                if (count == 3) {
                    SpUtils.getInstance().setBoolean("isFirstOpenMakeEdit", false);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (count == 1) {
                    mMaskContainer.setImageResource(R.drawable.pic_guide_3_2);
                } else if (count == 2) {
                    mMaskContainer.setImageResource(R.drawable.pic_guide_3_3);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mask;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes any guide at whatever step it has reached and writes the same flag a
        // completed guide would. A partly viewed guide 3 therefore also counts as seen. Returning
        // true consumes the key, so the default back handling does not run as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            switch (from) {
                default:
                    break;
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        count = 0;
    }
}
