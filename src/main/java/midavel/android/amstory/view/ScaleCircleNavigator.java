/*
 * Draws a row of page dots that follows a pager through the IPagerNavigator callbacks.
 * onPageScrolled and onPageSelected store the current page and the scroll fraction, and onDraw
 * turns these into a weight for each dot that sets both its radius and its colour. Sizes are
 * pixels derived from screen density. A layout is requested when the dot count changes or the
 * navigator is attached, and subclasses can restyle each dot by overriding drawCircle.
 */
package midavel.android.amstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: the dot of the current page is larger and takes the selected
 * colour; while the pager scrolls, the dots on both sides of the move grow and shrink with it.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int minRadius;
    protected int maxRadius;
    private final int spacing;
    private int circleCount;
    private int normalCircleColor = 0xFFC0C0C0;
    private int selectedCircleColor = 0xFF444444;
    private int position;
    /**
     * Fraction of the way from position towards the next page, from 0 up to 1; it is 0 after a
     * page is selected.
     */
    private float offset;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 these give radii of 6 and 8 px and a 16 px gap; the int cast truncates
        // fractional densities.
        minRadius = (int) (3 * density);
        maxRadius = (int) (4 * density);
        spacing = (int) (8 * density);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
    }

    public void setNormalCircleColor(int normalCircleColor) {
        this.normalCircleColor = normalCircleColor;
        invalidate();
    }

    public void setSelectedCircleColor(int selectedCircleColor) {
        this.selectedCircleColor = selectedCircleColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every dot is given the largest diameter, so the row's width doesn't change while dots
        // grow. With 3 dots at density 2 the content is 3 * 16 + 2 * 16 = 80 px plus padding.
        // Math.max stops zero dots from subtracting a gap.
        int width = circleCount * maxRadius * 2 + Math.max(0, circleCount - 1) * spacing
                + getPaddingLeft() + getPaddingRight();
        int height = maxRadius * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = maxRadius * 2 + spacing;
        // Centres the row: step is one dot plus one gap, and the trailing gap is removed. With
        // width 100 and the 80 px row above, step is 32, so the first centre is 10 + 8 = 18.
        float startX = (getWidth() - (circleCount * step - spacing)) / 2f + maxRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // How selected this dot is: 1 for the current page, shared with the next one while
            // scrolling towards it.
            float weight = i == position ? 1 - offset : i == position + 1 ? offset : 0;
            // The colour switches at the halfway point instead of blending. At offset 0.4 the
            // current dot keeps the selected colour (weight 0.6), and at 0.6 the next dot takes
            // it.
            paint.setColor(weight >= 0.5f ? selectedCircleColor : normalCircleColor);
            // The radius is linear in weight between minRadius and maxRadius; with radii 6 and 8,
            // a weight of 0.5 gives 7.
            drawCircle(canvas, startX + i * step, y, minRadius + (maxRadius - minRadius) * weight, weight);
        }
    }

    protected void drawCircle(Canvas canvas, float x, float y, float radius, float weight) {
        canvas.drawCircle(x, y, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only the dot at position and the one after it get a nonzero weight in onDraw.
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // Resets the offset so that the chosen dot draws at full weight even if no scroll callback
        // follows.
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        requestLayout();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // A layout pass picks up a changed dot count, and the redraw picks up a changed selection.
        requestLayout();
        invalidate();
    }
}
