// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): SpinnerStyle.
package com.scwang.smartrefresh.layout.constant;

/** How the header moves while pulled: Translate slides it down with the content. */
public enum SpinnerStyle {
    Translate
}
