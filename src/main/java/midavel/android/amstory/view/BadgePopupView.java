/*
 * Shows a single badge in a small dialog and, once the badge is earned, lets the user share it.
 * onCreateView inflates the layout and binds the views, and onActivityCreated fills them from the
 * "badge" argument. Tapping the background opens a share sheet whose choice selects the ShareUtil
 * call. The ButterKnife binding made in onCreateView is released in onDestroyView.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.kit.TypefaceUtilsKt;
import midavel.android.amstory.net.badge.bean.Badge;
import midavel.android.amstory.utils.PictureLoadKit;
import midavel.android.amstory.utils.ShareUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cjj.R;

public class BadgePopupView extends DialogFragment {

    @BindView(midavel.android.amstory.R.id.bg)
    LinearLayout mBg;
    @BindView(midavel.android.amstory.R.id.description)
    TextView mDescription;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(midavel.android.amstory.R.id.mask)
    ImageView mMask;

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(midavel.android.amstory.R.layout.dialog_popup_budge, container, true);
        unbinder = ButterKnife.bind(this, root);

        Window window = getDialog().getWindow();

        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is a fixed 400 pixels, while the height follows the content.
            window.setLayout(400, LinearLayout.LayoutParams.WRAP_CONTENT);

        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires arguments holding a Parcelable under "badge"; without arguments, getArguments()
        // returns null and this line throws.
        Badge badge = getArguments().getParcelable("badge");

        if (badge != null) {

            new TypefaceUtilsKt().setTypeface(mDescription);
            PictureLoadKit.loadImage(getActivity(), badge.getIcon(), mIcon);

            // Earned badges show at full opacity with the mask, the description and a share click.
            // Unearned ones show at half opacity without the mask, show the extra text instead,
            // and get no click listener.
            if (badge.isHasGet()) {
                mIcon.setAlpha(1f);
                mMask.setVisibility(View.VISIBLE);
                mDescription.setText(badge.getDescription());
                mBg.setBackgroundResource(midavel.android.amstory.R.drawable.budge_popup_background);
                mBg.setOnClickListener(v -> {
                    shareBadge(badge);
                });

            } else {
                mIcon.setAlpha(0.5f);
                mMask.setVisibility(View.INVISIBLE);
                mDescription.setText(badge.getExtra());
                mBg.setBackgroundResource(midavel.android.amstory.R.drawable.budge_popup_background_not_avaliable);
            }
        }
    }

    private void shareBadge(Badge badge) {
        ShareBottomView shareBottomView = new ShareBottomView(getContext());
        // The boolean passed to shareBadge picks the target: true for TYPE_WECHAT, false for
        // TYPE_MOMENT. Weibo goes through a separate call that takes the activity, and any other
        // type does nothing.
        shareBottomView.setTypeChooseCallback(type -> {

            switch (type) {
                case TYPE_WECHAT:
                    ShareUtil.shareBadge(getContext(), badge, true);
                    break;
                case TYPE_MOMENT:
                    ShareUtil.shareBadge(getContext(), badge, false);
                    break;
                case TYPE_WEIBO:
                    ShareUtil.shareBadgeWeibo(getActivity(), badge);
                    break;
                default:
                    break;
            }

        });

        shareBottomView.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields must not be used, since unbind clears them.
        unbinder.unbind();
    }
}
