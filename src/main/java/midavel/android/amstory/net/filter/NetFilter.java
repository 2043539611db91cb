package midavel.android.amstory.net.filter;

import midavel.android.amstory.net.BaseStatus;
import midavel.android.amstory.net.HttpBean;

import rx.functions.Func1;

/**
 * Unwraps the bean to its obj; any status but OK goes to the subscriber's error path.
 */
public class NetFilter<T> implements Func1<HttpBean<T>, T> {

    @Override
    public T call(HttpBean<T> tHttpBean) {
        if (tHttpBean.getStatus() != BaseStatus.OK) {
            throw new IllegalStateException("status " + tHttpBean.getStatus() + ": " + tHttpBean.getErrorMes());
        }
        return tHttpBean.getObj();
    }
}
