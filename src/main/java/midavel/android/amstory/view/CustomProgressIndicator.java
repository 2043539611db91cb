/*
 * Draws a horizontal row of count small circles, with a bubble bitmap above the circle at
 * currentIndex that is labelled with a 1-based step number. Each circle is filled when its entry
 * in finishStatus is true and outlined otherwise. Circle centres and the bubble rectangle are
 * cached in mCirclePoints and mBubbleRect. They are recomputed in onLayout and by the setters that
 * change count, index, radius or spacing, and onDraw only reads them. As an IPagerNavigator it
 * reacts only to page selection: it moves the bubble and forwards the position to an optional
 * Callback. A currentIndex equal to count means every step is done.
 */
package midavel.android.amstory.view;

import midavel.android.amstory.R;
import midavel.android.amstory.utils.ResourceUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CustomProgressIndicator extends View implements IPagerNavigator {

    /**
     * Centre of each circle, index-aligned with finishStatus; rebuilt by prepareCirclePoints.
     */
    private List<PointF> mCirclePoints = new ArrayList<>();

    private Paint mEnablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDisablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;

    /**
     * Colour ints copied into the paints at the start of every draw. Both are 0, which is fully
     * transparent, until set.
     */
    private int disableCircleColor;

    private int enableCircleColor;

    private int radius;

    private int circleSpacing;

    private int bubbleWidth;

    private int bubbleHeight;

    private int bubbleSpacing;

    /**
     * Bubble bounds in view coordinates, set by prepareBubble and drawn by drawBubble; null until
     * the first layout or index/count change.
     */
    private Rect mBubbleRect;

    /**
     * Step the bubble points at. Values 0 to count - 1 mark a step, and count means all steps are
     * finished.
     */
    private int currentIndex;

    /**
     * Per-step done flags read by drawCircles. They must be set before the first draw and hold no
     * more entries than count, since each index is also looked up in mCirclePoints.
     */
    private List<Boolean> finishStatus;

    private Callback callback;

    public CustomProgressIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomProgressIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public CustomProgressIndicator(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // Defaults given in dp and converted to pixels here; the setters below store their values
        // as given and use them in the same pixel arithmetic.
        radius = UIUtil.dip2px(context, 2);
        circleSpacing = UIUtil.dip2px(context, 10);
        bubbleSpacing = UIUtil.dip2px(context, 2);
        bubbleWidth = UIUtil.dip2px(context, 18);
        bubbleHeight = UIUtil.dip2px(context, 21);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Colours are applied here, so the colour setters only need to store the value and
        // invalidate.
        mEnablePaint.setColor(enableCircleColor);
        mDisablePaint.setColor(disableCircleColor);
        drawCircles(canvas);
        drawBubble(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputing here applies changes from setters that only request a layout, such as
        // setBubbleHeight, and refreshes the cached geometry after every layout pass.
        prepareCirclePoints();
        prepareBubble();
    }

    private void prepareBubble() {
        int left;
        if (currentIndex == count) {
            // all finished: keep the bubble above the last circle
            left = circleSpacing + (currentIndex - 1) * (2 * radius + circleSpacing) + radius - bubbleWidth / 2;
        } else {
            // The left edge centres the bubble on circle currentIndex: that circle's centre x
            // minus half the bubble width. With radius 2, spacing 10 and width 18, index 1 gives
            // 26 - 9 = 17.
            left = circleSpacing + (currentIndex) * (2 * radius + circleSpacing) + radius - bubbleWidth / 2;
        }
        mBubbleRect = new Rect(left, 0, left + bubbleWidth, bubbleHeight);
    }

    private void prepareCirclePoints() {
        mCirclePoints.clear();
        if (count > 0) {
            // All circles share one row below the bubble area: bubble height, then the gap, then
            // one radius to reach the centre.
            float cy = bubbleHeight + bubbleSpacing + radius;
            for (int i = 0; i < count; i++) {
                // Each step adds one diameter plus one gap. Radius 2 and spacing 10 give centres
                // at 12, 26 and 40 for three circles.
                float cx = circleSpacing + i * (2 * radius + circleSpacing) + radius;
                mCirclePoints.add(new PointF(cx, cy));
            }
        }
    }

    private void drawBubble(Canvas canvas) {
        // The label is currentIndex + 1, or count when all steps are done, so with count 3 it
        // shows "3" both on the last step and when finished. The bitmap is scaled to fill
        // mBubbleRect.
        Bitmap bubble = ResourceUtil.getBitmap(getContext(), R.drawable.ic_bubble, String.valueOf(currentIndex == count ? currentIndex : currentIndex + 1));
        canvas.drawBitmap(bubble, null, mBubbleRect, mBubblePaint);
    }

    private void drawCircles(Canvas canvas) {
        mEnablePaint.setStyle(Paint.Style.FILL);
        // Unfinished steps are outlined with a 2-pixel stroke (raw pixels, not dp), while finished
        // steps are filled.
        mDisablePaint.setStyle(Paint.Style.STROKE);
        mDisablePaint.setStrokeWidth(2);
        for (int i = 0; i < finishStatus.size(); i++) {
            Boolean isFinish = finishStatus.get(i);
            PointF point = mCirclePoints.get(i);
            if (isFinish) {
                canvas.drawCircle(point.x, point.y, radius, mEnablePaint);
            } else {
                canvas.drawCircle(point.x, point.y, radius, mDisablePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void setDisableCircleColor(int disableCircleColor) {
        this.disableCircleColor = disableCircleColor;
        invalidate();
    }

    public void setEnableCircleColor(int enableCircleColor) {
        this.enableCircleColor = enableCircleColor;
        invalidate();
    }

    public void setCurrentIndex(int currentIndex) {
        // Any index at or past count is stored as count, the all-finished state, which keeps the
        // bubble over the last circle.
        this.currentIndex = currentIndex >= this.count ? this.count : currentIndex;
        prepareBubble();
        prepareCirclePoints();
        invalidate();
    }

    public void setCount(int count) {
        // Count changes the width, so a layout is requested after the cached geometry is
        // refreshed.
        this.count = count;
        prepareCirclePoints();
        prepareBubble();
        requestLayout();
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        prepareCirclePoints();
        invalidate();
    }

    public void setCircleSpacing(int circleSpacing) {
        this.circleSpacing = circleSpacing;
        prepareCirclePoints();
        invalidate();
    }

    public void setBubbleSpacing(int bubbleSpacing) {
        this.bubbleSpacing = bubbleSpacing;
        invalidate();
    }

    public void setBubbleWidth(int bubbleWidth) {
        this.bubbleWidth = bubbleWidth;
        invalidate();
    }

    public void setBubbleHeight(int bubbleHeight) {
        this.bubbleHeight = bubbleHeight;
        // Only a layout is requested; onLayout then rebuilds the circle row and the bubble with
        // the new height.
        requestLayout();
    }

    public void setFinishStatus(List<Boolean> finishStatus) {
        this.finishStatus = finishStatus;
        invalidate();
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            // One gap before each circle and one after the last, plus all diameters. Count 3,
            // spacing 10 and radius 2 give 40 + 12 = 52.
            return circleSpacing * (count + 1) + 2 * radius * count + getPaddingLeft() + getPaddingRight();
        }
        return 0;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
            // Bubble, gap and one circle diameter stacked vertically, plus padding.
            return bubbleHeight + bubbleSpacing + 2 * radius + getPaddingTop() + getPaddingBottom();
        }
        return 0;
    }

    /**
     * Scroll offsets are ignored, so the bubble jumps on selection rather than following a swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        // Geometry is refreshed before the callback runs, so the bubble is already placed when the
        // listener is notified.
        prepareBubble();
        prepareCirclePoints();
        if (callback != null) {
            callback.onPageSelected(position);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAttachToMagicIndicator() {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }

    /**
     * Left empty; count and finishStatus are changed through their own setters.
     */
    @Override
    public void notifyDataSetChanged() {

    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CustomProgressIndicator setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Receives the page position each time onPageSelected runs.
     */
    public interface Callback {
        void onPageSelected(int position);
    }
}
