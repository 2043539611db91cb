/*
 * A screen that congratulates the user on a reading streak and offers to share it. The event data
 * comes as a parcelable extra; without it the activity closes at once. The background spins slowly
 * forever. The background or the negative button closes the screen. The positive button opens a
 * share sheet whose choice goes to ShareUtil, after which the screen closes. Every exit fades out
 * through the overridden finish.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;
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
 * @brief: 分享浏览计划
 */
public class ShareReadPlanActivity extends BaseActivity {
    public static final String             TAG             = ShareReadPlanActivity.class.getSimpleName();
    @BindView(R.id.bg)
    LargerSquareImageView                  mBg;
    @BindView(R.id.icon)
    ImageView                              mIcon;
    @BindView(R.id.description)
    TextView                               mDescription;
    @BindView(R.id.button_negative)
    TextView                               mButtonNegative;
    @BindView(R.id.button_positive)
    TextView                               mButtonPositive;
    private WorkBelongToReadPlan planEventData;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extra must be stored under TAG, this class's simple name. A missing event or inner
        // data finishes the activity before initView dereferences planEventData.
        ShareReadPlanEvent data = getIntent().getParcelableExtra(TAG);
        if (data == null || data.getData() == null) {
            finish();
            return;
        }
        this.planEventData = data.getData();
        initView();
        initClick();
    }

    private void initView() {
        // %d is formatted with Locale.CHINA. For example, a getDay() of 5 gives "第5天", with the
        // text split over two lines by the \n.
        mDescription.setText(String.format(Locale.CHINA, "您已经连续为宝宝读故事\n第%d天了哦~", planEventData.getDay()));
        rotate(mBg);

    }

    private void initClick() {

        mBg.setOnClickListener((v) -> finish());

        mButtonNegative.setOnClickListener((v) -> finish());

        mButtonPositive.setOnClickListener((v) -> {

            ShareBottomView shareBottomView = new ShareBottomView(this.context);

            // WeChat chat and Moments both use shareReadPlan, with isWechat true or false. Weibo
            // has its own ShareUtil call. Each handled type then finishes, while any other type
            // leaves the screen open.
            shareBottomView.setTypeChooseCallback((type) -> {
                switch (type) {
                    case TYPE_WECHAT: {
                        shareReadPlan(planEventData, true);
                        finish();
                    }
                    break;

                    case TYPE_MOMENT: {
                        shareReadPlan(planEventData, false);
                        finish();
                    }
                    break;

                    case TYPE_WEIBO: {
                        ShareUtil.shareReadPlanWeibo(this.context, planEventData);
                        finish();
                    }
                    break;
                }
            });

            shareBottomView.show();

        });

    }

    @Override
    public void finish() {
        super.finish();
        // The fade is set after super.finish so that it applies to each exit path, including those
        // in the click handlers.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    private void rotate(View v) {
        // The pivot is the view's centre (0.5 of its own size). At 30000 ms per full turn, the
        // view turns 12 degrees per second. With the linear interpolator and infinite repeats, it
        // spins at that steady rate until the view goes away.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());

        v.setAnimation(rotateAnimation);
        v.startAnimation(rotateAnimation);
    }

    private void shareReadPlan(WorkBelongToReadPlan data, boolean isWechat) {
        ShareUtil.shareReadPlan(context, data, isWechat);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_read_plan;
    }
}
