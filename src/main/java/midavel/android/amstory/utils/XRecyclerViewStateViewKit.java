/*
 * Gives list containers from the xrefresh package their three state views in one call: an animated
 * loading view, a plain error view and an empty view. Every setStateView overload builds new views
 * through the private factories, so each container gets its own instances. The overloads differ
 * only in how the empty view and the messages are chosen.
 */
package midavel.android.amstory.utils;

import midavel.android.amstory.R;
import midavel.android.amstory.base.xdroid.widget.StateView;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentExtendsLayout;
import midavel.android.amstory.base.xdroid.xrefresh.XRecyclerContentLayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

public class XRecyclerViewStateViewKit {

    public static void setStateView(Context context, XRecyclerContentLayout xRecyclerContentLayout) {
        xRecyclerContentLayout.loadingView(getLoadingView(context));
        xRecyclerContentLayout.errorView(getErrorView(context));
        xRecyclerContentLayout.emptyView(getEmptyView(context));
    }

    /**
     * Same steps as the first overload, for the extends variant of the layout, which is a separate
     * type and so needs its own overload.
     */
    public static void setStateView(Context context, XRecyclerContentExtendsLayout xRecyclerContentLayout) {
        xRecyclerContentLayout.loadingView(getLoadingView(context));
        xRecyclerContentLayout.errorView(getErrorView(context));
        xRecyclerContentLayout.emptyView(getEmptyView(context));
    }

    /**
     * The caller supplies the empty view, while the loading and error views are still built here.
     */
    public static void setStateView(Context context, XRecyclerContentLayout xRecyclerContentLayout, View view) {
        xRecyclerContentLayout.loadingView(getLoadingView(context));
        xRecyclerContentLayout.errorView(getErrorView(context));
        xRecyclerContentLayout.emptyView(view);
    }

    /**
     * Like the previous overload, but the given layout params are passed with the empty view to
     * the container.
     */
    public static void setStateView(Context context, XRecyclerContentLayout xRecyclerContentLayout, View view, FrameLayout.LayoutParams layoutParams) {
        xRecyclerContentLayout.loadingView(getLoadingView(context));
        xRecyclerContentLayout.errorView(getErrorView(context));
        xRecyclerContentLayout.emptyView(view, layoutParams);
    }

    /**
     * Null or empty messages fall back to the default texts, since TextUtils.isEmpty treats null
     * as empty; the error view gets no custom text.
     */
    public static void setStateView(Context context, XRecyclerContentLayout xRecyclerContentLayout, String loadingMsg, String emptyMsg) {
        xRecyclerContentLayout.loadingView(getLoadingView(context, loadingMsg));
        xRecyclerContentLayout.errorView(getErrorView(context));
        xRecyclerContentLayout.emptyView(getEmptyView(context, emptyMsg));
    }

    private static StateView getLoadingView(Context context) {
        StateView stateView = new StateView(context);
        stateView.setMsg("加载中");
        // The cast requires loading_anime to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        AnimationDrawable anim = (AnimationDrawable) context
                .getResources().getDrawable(
                        R.drawable.loading_anime);
        stateView.setPic(anim);
        // The animation starts before the view is shown, so it is already running whenever the
        // container switches to its loading state.
        anim.start();
        return stateView;
    }

    private static View getLoadingView(Context context, String loadingMsg) {
        StateView stateView = new StateView(context);
        stateView.setMsg(TextUtils.isEmpty(loadingMsg) ? "加载中" : loadingMsg);
        AnimationDrawable anim = (AnimationDrawable) context
                .getResources().getDrawable(
                        R.drawable.loading_anime);
        stateView.setPic(anim);
        anim.start();
        return stateView;
    }

    private static StateView getErrorView(Context context) {
        // No message or picture is set, so the error view shows only what StateView shows by
        // default.
        return new StateView(context);
    }

    private static StateView getEmptyView(Context context) {
        StateView stateView = new StateView(context);
        stateView.setMsg("没有数据");
        return stateView;
    }

    private static StateView getEmptyView(Context context, String emptyMsg) {
        StateView stateView = new StateView(context);
        stateView.setMsg(TextUtils.isEmpty(emptyMsg) ? "没有数据" : emptyMsg);
        return stateView;
    }

}
