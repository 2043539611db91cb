/*
 * Draws a thin horizontal bar with a head marker that moves along it: the percentage text, or,
 * once icons are set, the icon chosen by progress. setProgress pins the value and redraws;
 * setIcons also requests a layout because the measured height follows the head's height. The
 * reached part runs from the left padding to the head, and the unreached part from just after the
 * head to the right end.
 */
package midavel.android.amstory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Horizontal progress bar, 0 to 100, that shows the percentage ("50%") at the head of the reached
 * part, or an icon there once icons are set: with n icons the bar is cut into n equal parts and
 * the icon of the part the head is in is shown.
 */
public class HorizontalProgressBarWithNumber extends View {

    private static final float MAX = 100f;
    private static final int REACHED_COLOR = 0xFFFC00D1;
    private static final int UNREACHED_COLOR = 0xFFD3D6DA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp; the bar reaches one density above and below the centre line, so it is 2 dp
     * tall.
     */
    private final float density;
    private float progress;
    private int[] icons;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // The text size is 10 sp, so it follows the user's font scale.
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Values outside 0..100 are pinned.
     */
    public void setProgress(float progress) {
        // Out-of-range values are pinned: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
        // Layout is requested because an icon's height can change the view's measured height.
        requestLayout();
        invalidate();
    }

    private Drawable headIcon() {
        if (icons == null || icons.length == 0) {
            return null;
        }
        // The index is the part the progress falls in: with 4 icons, progress 60 gives 240 / 100 =
        // 2; progress 100 would give 4 and is capped at the last index, 3.
        int index = Math.min(icons.length - 1, (int) (progress * icons.length / MAX));
        // The drawable is loaded again on each call, and both onMeasure and onDraw call this.
        return ContextCompat.getDrawable(getContext(), icons[index]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable icon = headIcon();
        // The head's height is the icon's intrinsic height, or the text line height, descent minus
        // ascent.
        int head = icon != null ? icon.getIntrinsicHeight() : (int) (paint.descent() - paint.ascent());
        // The content height is at least the 2 dp bar, plus vertical padding; the width always
        // takes the size from the width spec.
        int height = Math.max(head, (int) (2 * density)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHalf = density;

        Drawable icon = headIcon();
        String text = (int) progress + "%";
        float headWidth = icon != null ? icon.getIntrinsicWidth() : paint.measureText(text);
        // The head's width is taken out of the track so the head ends at the right edge at 100:
        // with 200 px inner width and a 40 px head, progress 50 puts the head at left + 80.
        float reachedX = left + (width - headWidth) * progress / MAX;

        paint.setColor(REACHED_COLOR);
        canvas.drawRect(left, centerY - barHalf, reachedX, centerY + barHalf, paint);
        paint.setColor(UNREACHED_COLOR);
        // The unreached part starts after the head, leaving the gap the head is drawn in.
        canvas.drawRect(reachedX + headWidth, centerY - barHalf, left + width, centerY + barHalf, paint);

        if (icon != null) {
            // The icon is centred vertically on the bar.
            int top = (int) (centerY - icon.getIntrinsicHeight() / 2f);
            icon.setBounds((int) reachedX, top, (int) (reachedX + headWidth), top + icon.getIntrinsicHeight());
            icon.draw(canvas);
        } else {
            paint.setColor(REACHED_COLOR);
            // The paint is left-aligned by default, so the text starts at the head's left edge,
            // and the baseline is shifted to centre the glyphs on the bar.
            canvas.drawText(text, reachedX, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
