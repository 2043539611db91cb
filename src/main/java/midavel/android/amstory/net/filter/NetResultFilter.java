/*
 * Passes each response through an Rx step unchanged, notifying listeners of failures as a side
 * effect.
 */
package midavel.android.amstory.net.filter;

import midavel.android.amstory.net.BaseStatus;
import midavel.android.amstory.net.HttpBean;
import midavel.android.amstory.utils.ToastUtils;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

public class NetResultFilter<T> implements Func1<HttpBean<T>, HttpBean<T>> {

    public static final String TAG = NetResultFilter.class.getSimpleName();

    @Override
    public HttpBean<T> call(HttpBean<T> tHttpBean) {
        Log.i(TAG, "call() called with: " + "tHttpBean = [" + tHttpBean + "]");
        // Every status other than OK posts an event with the status and error message; a version
        // error then also shows that message as a toast.
        if (tHttpBean.getStatus() != BaseStatus.OK){
            EventBus.getDefault().post(new NetEvent(tHttpBean.getStatus(), tHttpBean.getErrorMes()));
        }

        if (tHttpBean.getStatus() == BaseStatus.VERSION_ERROR){
            ToastUtils.showToast(tHttpBean.getErrorMes());
        }

        return tHttpBean;
    }
}
