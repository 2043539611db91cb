// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): RefreshKernel.
package com.scwang.smartrefresh.layout.api;

/** Handed to a header when it is set up: the layout it belongs to. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
