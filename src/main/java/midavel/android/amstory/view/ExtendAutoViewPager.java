package midavel.android.amstory.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner pager built in code by FoundDiscoveriesHolder; it turns pages on its own like
 * AutoViewPager.
 */
public class ExtendAutoViewPager extends AutoViewPager {

    public ExtendAutoViewPager(Context context) {
        super(context);
    }

    public ExtendAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
