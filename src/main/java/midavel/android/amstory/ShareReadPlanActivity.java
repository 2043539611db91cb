/*
 * Shows a share prompt for a read-plan check-in, driven by a ShareReadPlanEvent parcel that the
 * launching intent carries under the TAG key. initData closes the screen at once if the parcel or
 * its data is missing. Otherwise it writes the consecutive-day count into the description, starts
 * the background spinning, and wires the buttons. Tapping the background or the negative button
 * closes the screen. The positive button opens a ShareBottomView, and each handled choice hands
 * planEventData to ShareUtil before closing.
 */
package midavel.android.amstory;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.event.ShareReadPlanEvent;
import midavel.android.amstory.net.readPlan.bean.WorkBelongToReadPlan;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.view.LargerSquareImageView;
import midavel.android.amstory.view.ShareBottomView;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Locale;

/**
 * 描述：打卡后弹出的分享
 */
public class ShareReadPlanActivity extends BaseActivity {

    /**
     * Besides naming the class, TAG is the intent extra key the caller must use for the
     * ShareReadPlanEvent read in initData.
     */
    public static final String TAG = ShareReadPlanActivity.class.getSimpleName();

    @BindView(R.id.bg)
    LargerSquareImageView mBg;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.buttonNegative)
    TextView mButtonNegative;
    @BindView(R.id.buttonPositive)
    TextView mButtonPositive;

    private WorkBelongToReadPlan planEventData;

    @Override
    public void initData(Bundle savedInstanceState) {
        ShareReadPlanEvent shareReadPlanEvent = getIntent().getParcelableExtra(TAG);
        // Finishing here, before initView and initClick, means the text and click handlers never
        // run with a null planEventData.
        if (shareReadPlanEvent == null || shareReadPlanEvent.getData() == null) {
            finish();
        } else {
            planEventData = shareReadPlanEvent.getData();
            initView();
            initClick();
        }
    }

    private void initView() {
        // For example, getDay() of 7 renders the second line as "第7天了哦~". Locale.CHINA fixes how
        // %d is formatted.
        mDescription.setText(String.format(Locale.CHINA, "您已经连续为宝宝读故事\n第%d天了哦~", planEventData.getDay()));
        rotate(mBg);
    }

    private void initClick() {

        mBg.setOnClickListener(v -> {
            finish();
        });

        mButtonNegative.setOnClickListener(v -> {
            finish();
        });

        mButtonPositive.setOnClickListener(v -> {
            ShareBottomView shareBottomView = new ShareBottomView(context);
            // Each handled share type finishes right after starting its share. A type outside the
            // three cases leaves the screen open.
            shareBottomView.setTypeChooseCallback(type -> {
                switch (type) {
                    // The boolean passed on selects WeChat chat (true) or Moments (false, in the
                    // TYPE_MOMENT branch).
                    case TYPE_WECHAT:
                        //微信
                        shareReadPlan(planEventData, true);
                        finish();
                        break;
                    case TYPE_MOMENT:
                        //朋友圈
                        shareReadPlan(planEventData, false);
                        finish();
                        break;
                    case TYPE_WEIBO:
                        //新浪微博
                        ShareUtil.shareReadPlanWeibo(context, planEventData);
                        finish();
                        break;
                }
            });
            shareBottomView.show();
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_share_read_plan;
    }

    @Override
    public void finish() {
        super.finish();
        // This must come after super.finish so the fade replaces the default exit transition.
        // Every close path here calls finish, so they all fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void rotate(View view) {

        // Pivots at half of the view's own width and height, so the view spins about its centre
        // through one full turn.
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // 30000 ms per turn, repeated without end. The linear interpolator keeps the speed even,
        // so there is no pause at the seam.
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(linearInterpolator);
        view.setAnimation(rotateAnimation);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Thin wrapper: isWechat true targets WeChat chat and false targets Moments, as the share
     * callback uses it.
     */
    private void shareReadPlan(WorkBelongToReadPlan data, boolean isWechat) {
        ShareUtil.shareReadPlan(context, data, isWechat);
    }
}
