/*
 * A screen with a join button, which opens an external app through a custom-scheme URI, and a
 * close button that finishes it. Every exit through finish plays a fade transition and stores true
 * under TAG with SpUtils.
 */
package midavel.android.amstory.ui.activity;

import midavel.android.amstory.R;

import midavel.android.amstory.base.BaseActivity;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

public class PotentialCustomerActivity extends BaseActivity {

    public static final String TAG = PotentialCustomerActivity.class.getSimpleName();
    /**
     * Appended as the last query value of the URI built in joinQQGroup.
     */
    private static final String KEY = "YOUR_QQ_GROUP_KEY";

    @BindView(R.id.funcJoin) TextView mFuncJoin;
    @BindView(R.id.funcClose) ImageView mFuncClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_potential_customer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mFuncClose.setOnClickListener(v -> finish());
        mFuncJoin.setOnClickListener(v -> {
            if (!joinQQGroup(KEY)) ToastUtils.showToast("您的手机可能没有安装对应版本的手机QQ或者版本不支持...");
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Placing this in finish means the close button and any other finish call both record the
        // flag.
        SpUtils.getInstance().setBoolean(TAG, true);
    }

    /**
     * The key is appended to the end of the encoded URI before startActivity. If no installed app
     * can handle the scheme, startActivity throws; the method then returns false, which makes the
     * join handler show its toast.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
