package midavel.android.amstory.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Square image whose side is the larger of its measured width and height.
 */
public class LargerSquareImageView extends SquareImageView {

    public LargerSquareImageView(Context context) {
        super(context);
    }

    public LargerSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LargerSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int side() {
        return Math.max(getMeasuredWidth(), getMeasuredHeight());
    }
}
