/*
 * Image view whose measured height comes from its measured width times a ratio. The ratio is read
 * from XML only in the attribute constructors. onMeasure lets the base class size the width first
 * and then replaces only the height.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cover image that keeps a fixed aspect ratio: its height is its width times the ratio
 * (attribute ratio, height / width, 1 unless set).
 */
public class RatioImageView extends AppCompatImageView {

    private float ratio = 1f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Falls back to the field's current value of 1 when the attribute is absent. The
        // one-argument constructor reads no attributes, so a view built in code stays square.
        ratio = ta.getFloat(R.styleable.RatioImageView_ratio, ratio);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The cast truncates: width 301 with ratio 0.5 gives 150.5, so the height is 150. The
        // parent's height spec is not consulted at all.
        setMeasuredDimension(width, (int) (width * ratio));
    }
}
