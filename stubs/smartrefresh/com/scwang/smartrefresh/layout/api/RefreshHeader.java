// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): RefreshHeader.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** The view shown above the content while it is pulled down and while it refreshes. */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight);

    /** Returns how many milliseconds the header stays open after the refresh ends. */
    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
