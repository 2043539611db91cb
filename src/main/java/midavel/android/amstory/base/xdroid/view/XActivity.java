/*
 * Base activity that wires the lifecycle for subclasses. onCreate inflates the layout, binds views
 * through KnifeKit and calls bindEvent, then initData. onStart and onStop register and unregister
 * with EventBus when useEventBus is true. The view delegate is created lazily, then resumed,
 * paused and destroyed along with the activity.
 */
package midavel.android.amstory.base.xdroid.view;

import midavel.android.amstory.base.xdroid.kit.KnifeKit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

/**
 * XDroid 的基础 Activity：setContentView(getLayoutId())，绑定控件，再 initData
 */
public abstract class XActivity extends AppCompatActivity implements IView {

    protected Activity context;
    private VDelegate vDelegate;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A layout ID of 0 or less skips inflation and binding, but initData still runs, so a
        // subclass can set its content itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            bindUI(null);
            bindEvent();
        }
        initData(savedInstanceState);
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = KnifeKit.bind(this);
    }

    @Override
    public void bindEvent() {
    }

    protected VDelegate getvDelegate() {
        if (vDelegate == null) {
            // Created on first use and cleared in onDestroy; a later call would build a new one.
            vDelegate = VDelegateBase.create(context);
        }
        return vDelegate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and removing in onStop delivers events only while the activity is
        // visible; useEventBus must return the same value both times.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getvDelegate().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getvDelegate().pause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A menu ID of 0 inflates nothing.
        if (getOptionsMenuId() > 0) {
            getMenuInflater().inflate(getOptionsMenuId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getvDelegate().destroy();
        vDelegate = null;
        KnifeKit.unbind(unbinder);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }
}
