/*
 * Common base of the app's fragments. It inflates the subclass's layout, binds its views with
 * ButterKnife and calls initData once the view exists, then releases the bindings in
 * onDestroyView. The fragment stays registered on the default EventBus from onCreate until
 * onDestroy. showLogin hands the login check to a hosting BaseActivity, and onSelected and
 * onReSelected are empty hooks for tab events.
 */
package midavel.android.amstory.base;

import midavel.android.amstory.event.LoginSuccessEvent;
import midavel.android.amstory.utils.ToastUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle3.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功         能：BaseFragment  处理通用逻辑，与 BaseActivity 对应
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * The log tag is the runtime subclass's simple name, not BaseFragment.
     */
    public String TAG = getClass().getSimpleName();
    private Unbinder unbinder;
    /** True while the fragment's view exists: from onViewCreated (before initData) to onDestroyView. */
    protected boolean viewAlive;

    public void showToast(String pMessage) {
        ToastUtils.showToast(pMessage);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        // Registration works for every subclass because this class declares a @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * initData runs once the view exists, so Kotlin synthetic views are reachable in it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewAlive = true;
        // initData runs every time the view is created, so it runs again whenever the view is
        // destroyed and rebuilt, and savedInstanceState may be null.
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subclasses can check viewAlive to skip view work that finishes after this point.
        viewAlive = false;
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so a later onDestroyView finds no unbinder and does not call unbind a second
            // time, which would throw.
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in onCreate, so events still arrive while the
        // fragment has no view.
        EventBus.getDefault().unregister(this);
    }

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * 所在的页签被选中
     */
    public void onSelected() {
    }

    /**
     * 所在的页签被再次点击
     */
    public void onReSelected() {
    }

    /**
     * 未登录时打开登录页并返回 true，调用方随即中止
     */
    protected boolean showLogin() {
        if (getActivity() instanceof BaseActivity) {
            // When the host is not a BaseActivity this returns false, so callers go on without
            // being stopped.
            return ((BaseActivity) getActivity()).showLoginDelegate();
        }
        return false;
    }

    @Subscribe
    public void handleNothing(LoginSuccessEvent msg) {
    }
}
