/*
 * Adds only a public getter for the SmartRefreshLayout built by the parent, whose own accessor is
 * protected; the constructors pass straight through, so layout and behavior are the parent's.
 */
package midavel.android.amstory.base.xdroid.xrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * XRecyclerContentLayout 的变体：交出刷新控件，调用方可换刷新头
 */
public class XRecyclerContentExtendsLayout extends XRecyclerContentLayout {

    public XRecyclerContentExtendsLayout(Context context) {
        super(context);
    }

    public XRecyclerContentExtendsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerContentExtendsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the live instance, so settings changed on it act on the list shown.
     */
    public SmartRefreshLayout getRefreshLayout() {
        return getSmartRefreshLayout();
    }
}
