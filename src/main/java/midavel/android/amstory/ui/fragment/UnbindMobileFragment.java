/*
 * Shows the user's mobile number on the unbind screen and links to the feedback page. The number
 * arrives as a fragment argument keyed by UnbindMobileActivity.TAG. initData copies it into
 * mobile, sets it on mUserInfoMobile, and makes the feedback text open FeedBackActivity through
 * Router.
 */
package midavel.android.amstory.ui.fragment;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.ui.activity.FeedBackActivity;
import midavel.android.amstory.ui.activity.UnbindMobileActivity;
import midavel.android.amstory.ui.fragment.obstructionum.BaseObstructionumFragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

public class UnbindMobileFragment extends BaseObstructionumFragment {

    @BindView(R.id.user_info_mobile)
    TextView mUserInfoMobile;
    @BindView(R.id.func_feedback)
    TextView mFuncFeedback;
    /**
     * Stays null when the fragment has no arguments, and the text view is then given null.
     */
    private String mobile;

    @Override
    public String getTitle() {
        // Screen title meaning "Unbind".
        return "解除绑定";
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getArguments()!=null){
            mobile = getArguments().getString(UnbindMobileActivity.TAG);
        }
        mUserInfoMobile.setText(mobile);
        mFuncFeedback.setOnClickListener(v -> Router.newIntent(getActivity()).to(FeedBackActivity.class).launch());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unbind_mobile;
    }
}
