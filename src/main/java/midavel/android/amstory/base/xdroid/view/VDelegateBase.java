/*
 * Implements the view delegate around a stored Context. The lifecycle hooks are empty, the
 * visibility methods loop over the given views, and the toasts go through ToastUtils.
 */
package midavel.android.amstory.base.xdroid.view;

import midavel.android.amstory.utils.ToastUtils;

import android.content.Context;
import android.view.View;

public class VDelegateBase implements VDelegate {

    private Context context;

    private VDelegateBase(Context context) {
        this.context = context;
    }

    /**
     * 此函数用来获取实例
     *
     * @return VDelegate
     */
    public static VDelegate create(Context context) {
        // Each call builds a new delegate holding the given context.
        return new VDelegateBase(context);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void visible(View... views) {
        // visible also makes each view clickable, so it undoes inVisible(false, ...).
        for (int i = 0, len = views.length; i < len; i++) {
            views[i].setVisibility(View.VISIBLE);
            views[i].setClickable(true);
        }
    }

    @Override
    public void gone(View... views) {
        // gone leaves clickability as it was.
        for (int i = 0, len = views.length; i < len; i++) {
            views[i].setVisibility(View.GONE);
        }
    }

    @Override
    public void inVisible(boolean keepClickable, View... views) {
        // keepClickable is applied as given, so true makes a hidden view clickable even if it was
        // not before.
        for (int i = 0, len = views.length; i < len; i++) {
            views[i].setVisibility(View.INVISIBLE);
            views[i].setClickable(keepClickable);
        }
    }

    @Override
    public void toastShort(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void toastLong(String msg) {
        ToastUtils.showLongToast(msg);
    }

    @Override
    public void toastDebug(String msg) {
        ToastUtils.showDebugToast(msg);
    }
}
