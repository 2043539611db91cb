/*
 * Frame layout that stacks a SmartRefreshLayout holding an XRecyclerView with optional loading,
 * error and empty views, and shows at most one of them at a time. It is the recycler's
 * StateCallback: the recycler reports when a refresh ends, when refresh is enabled, and when rows
 * arrive, and the layout answers by finishing the refresh or switching back to the list. A pull on
 * the refresh layout calls the recycler's onRefresh, which forwards to the caller's listener.
 */
package midavel.android.amstory.base.xdroid.xrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 列表容器：下拉刷新（SmartRefreshLayout）+ XRecyclerView + 加载中/空/出错 三种状态视图
 */
public class XRecyclerContentLayout extends FrameLayout implements XRecyclerView.StateCallback {

    private XRecyclerView recyclerView;
    private View contentView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    public XRecyclerContentLayout(Context context) {
        this(context, null);
    }

    public XRecyclerContentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new XRecyclerView(context);
        // Wired before any data arrives, so setPage and adapter changes can reach this layout.
        recyclerView.setStateCallback(this);
        SmartRefreshLayout refreshLayout = new SmartRefreshLayout(context);
        refreshLayout.addView(recyclerView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(layout -> recyclerView.onRefresh());
        // Paging is driven by XRecyclerView's own scroll check, not by the refresh layout.
        refreshLayout.setEnableLoadmore(false);
        // contentView is the refresh layout itself, so getSmartRefreshLayout can cast it and
        // showContent reveals the list and its refresh header together.
        contentView = refreshLayout;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected SmartRefreshLayout getSmartRefreshLayout() {
        return (SmartRefreshLayout) contentView;
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only ends a running refresh; a refresh is started by the user's pull.
     */
    @Override
    public void refreshState(boolean refreshing) {
        if (!refreshing) {
            getSmartRefreshLayout().finishRefresh();
        }
    }

    @Override
    public void refreshEnabled(boolean enabled) {
        getSmartRefreshLayout().setEnableRefresh(enabled);
    }

    @Override
    public void notifyContent() {
        showContent();
    }

    public void loadingView(View view) {
        loadingView = replaceStateView(loadingView, view, null);
    }

    public void errorView(View view) {
        errorView = replaceStateView(errorView, view, null);
    }

    public void emptyView(View view) {
        emptyView = replaceStateView(emptyView, view, null);
    }

    public void emptyView(View view, LayoutParams layoutParams) {
        emptyView = replaceStateView(emptyView, view, layoutParams);
    }

    /**
     * Removes the old view of that kind, detaches the new one from any parent (addView throws for
     * a child that already has one), and adds it hidden; a null view just clears the slot.
     */
    private View replaceStateView(View old, View view, @Nullable LayoutParams layoutParams) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setVisibility(GONE);
            addView(view, layoutParams != null ? layoutParams : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public void showContent() {
        show(contentView);
    }

    /**
     * 只显示给定的一层；刷新随之结束
     */
    private void show(View shown) {
        // Every state switch ends a running refresh, so showing an error or empty view also stops
        // the spinner.
        refreshState(false);
        // A null target, such as showEmpty before emptyView was set, hides every layer including
        // the list.
        View[] layers = {contentView, loadingView, errorView, emptyView};
        for (View layer : layers) {
            if (layer != null) {
                layer.setVisibility(layer == shown ? VISIBLE : GONE);
            }
        }
    }
}
