/*
 * Shows a popup for a Badge passed in the arguments under the key TAG: it loads the badge icon,
 * spins the background forever, fills the title and description, and wires two buttons. The
 * positive button opens a share sheet whose choice routes to ShareUtil for WeChat chat, Moments or
 * Weibo. A missing badge, the negative button, and dismissing the share sheet each report back
 * through Callback.onClose. setCallback must be called before initData, or the missing-badge close
 * is skipped.
 */
package midavel.android.amstory.fragments;

import midavel.android.amstory.R;
import midavel.android.amstory.base.BaseFragment;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.utils.ShareUtil;
import midavel.android.amstory.view.LargerSquareImageView;
import midavel.android.amstory.view.ShareBottomView;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;

import java.util.Locale;

public class ReceiveBadgePopupFragment extends BaseFragment {
    /**
     * Used both as the log-style name and as the argument key that initData reads the badge from.
     */
    public static final String TAG = ReceiveBadgePopupFragment.class.getSimpleName();

    @BindView(R.id.bg)
    LargerSquareImageView mBg;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.description)
    TextView mDescription;
    @BindView(R.id.buttonPositive)
    TextView mButtonPositive;
    @BindView(R.id.buttonNegative)
    TextView mButtonNegative;

    Unbinder unbinder;
    private Callback callback;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Callers must put the badge in the arguments under TAG, or this yields null.
        Badge data = getArguments().getParcelable(TAG);

        // Without a badge nothing is filled in; the popup only asks its owner to close it.
        if (data == null) {
            if (callback != null) {
                callback.onClose();
            }
        } else {

            Glide.with(getContext())
                    .load(data.getIcon())
                    .into(mIcon);

            rotate(mBg);
            // Wraps the name in full-width quotes, so a name X shows as “X”.
            mTitle.setText(String.format(Locale.CHINA, "“%s”", data.getName()));
            mDescription.setText(getDisplayDesc(data));
            // The lambda captures this badge, so sharing always uses the one shown.
            mButtonPositive.setOnClickListener(v -> shareBadge(data));
            mButtonNegative.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onClose();
                }
            });
        }
    }

    private void shareBadge(Badge data) {
        ShareBottomView bottomView = new ShareBottomView(getContext());
        // Chat and Moments share through the same ShareUtil call, told apart by true and false;
        // Weibo needs the activity. Any other type does nothing.
        bottomView.setTypeChooseCallback(type -> {
            switch (type) {
                case TYPE_WECHAT:
                    ShareUtil.shareBadge(getContext(), data, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.shareBadge(getContext(), data, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.shareBadgeWeibo(getActivity(), data);
                    break;
            }
        });
        // The popup closes whenever the share sheet is dismissed, whether or not anything was
        // shared.
        bottomView.setOnDismissListener(dialog -> {
            if (callback != null) {
                callback.onClose();
            }
        });
        bottomView.show();
    }

    /**
     * Adds a tab in front and turns each full-width comma into a line break, so "A，B" becomes
     * "\tA\nB"; only the first line is indented.
     */
    @NonNull
    private String getDisplayDesc(Badge data) {
        return "\t" + data.getDescription()
                .replace("，", "\n");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_receive_badge_popup;
    }

    private void rotate(View view) {
        // One full turn about the view's own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        // One turn takes 30 seconds; a repeat count of -1 repeats forever, and the linear
        // interpolator keeps the speed even across each turn.
        rotateAnimation.setDuration(30000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.setAnimation(rotateAnimation);
        view.startAnimation(rotateAnimation);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * onClose can fire more than once, for example on each press of the negative button.
     */
    public interface Callback {
        void onClose();
    }
}
