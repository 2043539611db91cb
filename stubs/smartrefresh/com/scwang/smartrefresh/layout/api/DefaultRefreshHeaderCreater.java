// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): DefaultRefreshHeaderCreater.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/** Makes the header of every SmartRefreshLayout that was given none. */
public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
