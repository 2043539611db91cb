/*
 * Image view that sets both measured sides to one length, computed after the base measurement.
 * Subclasses can override side to choose a different length.
 */
package midavel.android.amstory.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Square cover image: its height follows its width.
 */
public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = side();
        setMeasuredDimension(size, size);
    }

    protected int side() {
        // Uses the width measured by the base class, so the parent's height constraint is ignored.
        return getMeasuredWidth();
    }
}
