package midavel.android.amstory.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The refresh layout of the talk page, whose header TalkFragment replaces with a ReadReportView.
 */
public class SmartRefreshExtendsLayout extends SmartRefreshLayout {

    public SmartRefreshExtendsLayout(Context context) {
        super(context);
    }

    public SmartRefreshExtendsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
