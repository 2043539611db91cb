// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): RefreshLayout.
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its header and listeners see it. */
public interface RefreshLayout {
    /** Theme colours (resource ids) handed to the header. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout finishRefresh();
}
