/*
 * Passes each response through an Rx step unchanged, reacting to its status as a side effect:
 * unauthorized clears the saved token and posts an auth event, and a server error shows a toast.
 */
package midavel.android.amstory.net.filter;

import midavel.android.amstory.net.BaseStatus;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.utils.SpUtils;
import midavel.android.amstory.utils.ToastUtils;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

public class AuthFilter<T> implements Func1<HttpBean<T>, HttpBean<T>>{

    private static final String TAG = AuthFilter.class.getSimpleName();

    @Override
    public HttpBean<T> call(HttpBean<T> tHttpBean) {
        Log.i(TAG, "call() called with: " + "tHttpBean = [" + tHttpBean + "]");
        if (tHttpBean.getStatus() == BaseStatus.UNAUTHORIZED){
            //重置token
            SpUtils.getInstance().saveToken(null);
            EventBus.getDefault().post(new AuthEvent());
        }

        if (tHttpBean.getStatus() == BaseStatus.SERVER_ERROR){
            ToastUtils.showToast("服务器错误");
        }

        return tHttpBean;
    }
}
