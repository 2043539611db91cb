/*
 * Inflates dialog_login, binds its three views with ButterKnife and wires one click each. These
 * are: WxUtil's login with the host activity; PhoneActivity followed by dismissing the dialog; and
 * InformationDetailActivity given the agreement page's address under Discover.TAG. The binder made
 * in onCreateView is released in onDestroyView.
 */
package midavel.android.amstory.dialog;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.router.Router;
import midavel.android.amstory.net.discover.bean.Discover;
import midavel.android.amstory.ui.activity.InformationDetailActivity;
import midavel.android.amstory.ui.activity.login.PhoneActivity;
import midavel.android.amstory.wxapi.WxUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 登录方式选择：微信登录、手机号登录、用户协议
 */
public class LoginDialog extends DialogFragment {

    @BindView(R.id.weChatLl)
    RelativeLayout weChatLl;
    @BindView(R.id.phoneLl)
    RelativeLayout phoneLl;
    @BindView(R.id.agreementTv)
    TextView agreementTv;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_login, container, false);
        // Binding must come before initClick, which sets listeners on the bound fields.
        unbinder = ButterKnife.bind(this, view);
        initClick();
        return view;
    }

    private void initClick() {
        // The dialog stays open here, unlike with the phone option.
        weChatLl.setOnClickListener(v -> WxUtil.getInstance().wxLogin(getActivity()));
        phoneLl.setOnClickListener(v -> {
            Router.newIntent(getActivity()).to(PhoneActivity.class).launch();
            dismiss();
        });
        // The dialog is not dismissed for the agreement either.
        agreementTv.setOnClickListener(v -> Router.newIntent(getActivity())
                .putSerializable(Discover.TAG, "http://manage.app.example/#/userProtocal")
                .to(InformationDetailActivity.class)
                .launch());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A ButterKnife unbinder throws IllegalStateException when called twice, so it is nulled
        // after its one use.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
