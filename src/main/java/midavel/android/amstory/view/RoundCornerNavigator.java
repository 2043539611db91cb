package midavel.android.amstory.view;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Page dots in one colour where the current page's dot stretches into a round-cornered bar.
 */
public class RoundCornerNavigator extends ScaleCircleNavigator {

    public RoundCornerNavigator(Context context) {
        super(context);
        maxRadius = minRadius;
    }

    public void setCircleColor(int circleColor) {
        setNormalCircleColor(circleColor);
        setSelectedCircleColor(circleColor);
    }

    public void setRadius(int radius) {
        minRadius = radius;
        maxRadius = radius;
        requestLayout();
    }

    /**
     * The bar is up to twice as wide as a dot.
     */
    @Override
    protected void drawCircle(Canvas canvas, float x, float y, float radius, float weight) {
        float half = radius * (1 + weight);
        canvas.drawRoundRect(x - half, y - radius, x + half, y + radius, radius, radius, paint);
    }
}
